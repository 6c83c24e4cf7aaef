(function (w) { w.WNInterface = w.Native; })(window);
