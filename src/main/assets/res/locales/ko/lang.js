var LANG = { "app_name": "msfa" };
