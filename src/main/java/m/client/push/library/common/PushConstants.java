/*
 * Gathers, as public static fields, the map keys, result codes, push-type values, timing defaults,
 * action names and server endpoint paths that the push library's parts share, so they all use the
 * same spellings. Almost every field is a compile-time constant. GCM_SENDER_ID,
 * KEEP_ALIVE_INTERVAL and INITIAL_RETRY_INTERVAL are non-final statics, so a value assigned to one
 * of them at runtime is seen by every later reader in the process. Codes and types are held as
 * strings such as "200" or "1", so they must be compared with equals rather than ==. Several names
 * share one value; this is noted where they occur.
 */
package m.client.push.library.common;

/**
 * Has no instance state; every member is static and is read through the class name.
 */
public class PushConstants {
    public static final String PHSH_LIBRARY_RELEASE_DATE        = "2016.05.18";
    public static final String PUSH_LIBRARY_RELEASE_VERSION     = "3.8.0.2";
    /**
     * Non-final and shared: an assignment anywhere at runtime changes the value for all readers in
     * the process, and nothing here synchronizes that assignment.
     */
    public static String       GCM_SENDER_ID = "";

    public static final String KEY_PACKAGE_NAME              = "PACKAGE_NAME";
    public static final String PUSH_CONFIG_INFO              = "push_config_info";
    public static final String REGIST_PUSH_INFO              = "regist_push_info";
    public static final String READ_MSG_INFO                 = "read_msg_info";
    public static final String RECEIVE_MSG_INFO              = "receive_msg_info";
    public static final String SEND_MSG_INFO                 = "send_msg_info";
    public static final String GROUP_INFO                    = "group_info";
    /**
     * Both scheme strings end in "://", so text appended directly after them forms the rest of a
     * URI.
     */
    public static final String GCM_PUSH_SERVICE_SCHEME       = "gcmpushservice://";
    public static final String UPNS_PUSH_SERVICE_SCHEME      = "upnspushservice://";
    
    //Library / Plugin mode
    public static final int    PUSH_PLUGIN_MODE              = 0;
    /**
     * The modes are plain ints, 0 for plugin and 1 for library, not an enum, so code that branches
     * on them must compare against these exact numbers.
     */
    public static final int    PUSH_LIBRARY_MODE             = 1;
    
    //Push Server version
    public static final String PUSH_SERVER_VERSION_36        = "3.6";
    public static final String PUSH_SERVER_VERSION_37        = "3.7";
    public static final String PUSH_SERVER_VERSION_40        = "4.0";
    
    //App status / App type
    public static final String APP_STATUS_START              = "START";
    /**
     * Status values are uppercase and type values are lowercase, and equals is case-sensitive, so
     * "agent" and "AGENT" do not match.
     */
    public static final String APP_STATUS_ACTIVE             = "ACTIVE";
    public static final String APP_STATUS_BACKGROUND         = "BACKGROUND";
    public static final String APP_TYPE_AGENT                = "agent";
    public static final String APP_TYPE_INAPP                = "inapp";
    
    //Config File Info
    public static final String PUSH_CONFIG_FILE_NAME         = ".PUSH_CONFIG";
    //Network Contents CharSet    
    public static final String NETWORK_CONTENT_CHARSET       = "UTF-8";                                            
    //Network Response Result Code
    public static final String RESULTCODE_OK                 = "200";
    /**
     * RESULTCODE_OK holds the same text as SUCCESS_RESULT_CODE, so either constant matches a "200"
     * result. "40100" and "400" are separate codes: a check against one does not catch the other.
     */
    public static final String RESULTCODE_AUTHKEY_ERR        = "400";
    public static final String RESULTCODE_AUTHKEY_ERR2       = "40100";
    public static final String RESULTCODE_HTTP_ERR           = "300";
    public static final String RESULTCODE_INTERNAL_ERR       = "600";
    public static final String RESULTCODE_RESPONSE_ERR       = "500";
    //Retry and Alarm
    public static final int  INITIAL_INTERVAL_UPDATEDAY       = 1; //1 day
    public static final int  INITIAL_INTERVAL_UPDATETWODAY    = 2; //2 day
    /**
     * An int of 60,000 ms. It is non-final, so it can be changed at runtime, and unlike the retry
     * intervals it is not a long.
     */
    public static int KEEP_ALIVE_INTERVAL                     = 1000 * 60;    //60 sec
    /**
     * A non-final long of 10,000 ms. Any runtime change is seen by every reader.
     */
    public static long INITIAL_RETRY_INTERVAL                 = 1000 * 10;    //10 sec  10*1000
    /**
     * SLOW_RETRY_INTRERVAL and MAXIMUM_RETRY_INTERVAL are both 60,000 ms, the same as the default
     * KEEP_ALIVE_INTERVAL.
     */
    public static final long SLOW_RETRY_INTRERVAL             = 1000 * 60;    //60 sec 60*1000
    public static final long MAXIMUM_RETRY_INTERVAL           = 1000 * 60;    //60 sec 60*1000
    /**
     * 172,800,000 = 2 × 24 × 60 × 60 × 1000 ms.
     */
    public static final long TWO_DAYS_INTRERVAL               = 172800000L;   //2 day
   
    /**
     * Stored as the string "0". The two KEY_ constants below hold the same text, so all three
     * compare equal.
     */
    public static final String INITIAL_UPDATEDATE             = "0";
    public static final String KEY_UPNS_UPDATEDATE            = "0";
    public static final String KEY_GCM_UPDATEDATE             = "0";
    //Callback 작동 구분
    public static final String VALUE_ACTION_SENDMSG            = "SENDMSG";

    public static final String SUCCESS_RESULT_CODE             = "200";

    //Udp Push Type
    public static final String PUSH_NORMAL_TYPE                = "1";      //텍스트 PUSH
    public static final String PUSH_WEB_TYPE                   = "2";      //WEB PUSH 
    public static final String PUSH_VIDEO_TYPE                 = "3";      //Short Video PUSH
    public static final String PUSH_IMAGE_TYPE                 = "4";      //IMAGE PUSH
    public static final String PUSH_SECRET_TYPE                = "5";      //보안형 PUSH

    
    //상태값 구분
    public static final String STATUS_SENDID_CONFIRM           = "1";      // 서버발송확인 
    public static final String STATUS_SEND_CONFIRM             = "2";      // 단말수신확인
    public static final String STATUS_READ_CONFIRM             = "3";      // 읽음확인

  
    //Parameter 날리는 Key값
    public static final String KEY_APP_ID                       = "APP_ID";
    public static final String KEY_APPID                       = "APPID";
    public static final String KEY_SEQNO                       = "SEQNO";
    public static final String KEY_PNSID                    = "PNSID";
    public static final String KEY_MESSAGEID                   = "MESSAGEID";
    public static final String KEY_MSG_UNIQUE_KEY              = "MESSAGEUNIQUEKEY";
    public static final String KEY_CNAME                       = "CNAME";
    /**
     * KEY_CUID and KEY_CUID_LIST are distinct keys, so a single id and a list can be stored side
     * by side.
     */
    public static final String KEY_CUID                        = "CUID";
    public static final String KEY_CUID_LIST                   = "CUID_LIST";
    public static final String KEY_PHONE_NUMBER                = "PHONENUM";
    public static final String KEY_SENDER_CODE                 = "SENDERCODE";
    public static final String KEY_SERVICE_CODE                = "SERVICECODE";
    public static final String KEY_GROUP_SEQ                   = "GROUPSEQ";
    public static final String KEY_AUTHKEY                     = "AUTHKEY";
    public static final String KEY_DEVICE_TYPE                 = "DEVICE_TYPE";
    public static final String KEY_DEVICE_ID                   = "DEVICE_ID";
    public static final String KEY_RESERVED_DATE               = "RESERVEDDATE";
    public static final String KEY_MESSAGE                     = "MESSAGE";
    public static final String KEY_SEND_DATE                   = "SENDDATE";
    public static final String KEY_EXT                         = "EXT";
    public static final String KEY_SOUND_FILE                  = "SOUNDFILE";
    public static final String KEY_APP_VER                     = "APP_VER";
    public static final String KEY_VERSION                     = "VERSION";
    public static final String KEY_STB_ID                      = "STB_ID";
    public static final String KEY_SERVICE_NAME                = "SERVICE_NAME";
    public static final String KEY_DEVICE_MD                   = "DEVICE_MD";
    public static final String KEY_OS_VER                      = "OS_VER";
    public static final String KEY_STATUS_KIND                 = "STATUS_KIND";
    public static final String KEY_CBSID                       = "CBSID";
    public static final String KEY_GCM_AUTHKEY                 = "GCM_AUTHKEY";
    public static final String KEY_PUBLIC                      = "PUBLIC";
    public static final String KEY_ENCRYPT_VERSION             = "ENCRYPT_VERSION";
    public static final String KEY_PSID_DELETED                = "PSID_DELETED";
    public static final String KEY_UPNS_SERVICE_PATH           = "SERVICE_PATH";
    /**
     * The string and byte forms of a payload have separate keys, so both can be carried at once
     * without one overwriting the other.
     */
    public static final String KEY_ORIGINAL_PAYLOAD_STRING     = "ORIGINAL_PAYLOAD_STRING";
    public static final String KEY_ORIGINAL_PAYLOAD_BYTES      = "ORIGINAL_PAYLOAD_BYTES";
    public static final String KEY_JSON_DATA                   = "JSON_DATA";
    public static final String KEY_TYPE                        = "TYPE";


    /**
     * STR_SUCCESS and KEY_SUCCESS both hold "SUCCESS", so they compare equal. STR_PROCESSING is a
     * third state beside success and failure.
     */
    public static final String STR_SUCCESS                     = "SUCCESS";
    public static final String STR_FAIL                        = "FAIL";
    public static final String STR_PROCESSING                  = "PROCESSING";
    public static final String KEY_SUCCESS                     = "SUCCESS";
    public static final String KEY_RESULT                      = "RESULT";
    public static final String KEY_RESULT_CODE                 = "RESULT_CODE";
    public static final String KEY_RESULT_MSG                  = "RESULT_MSG";
    public static final String KEY_RESULT_BODY                 = "RESULT_BODY";
    public static final String KEY_HEADER                      = "HEADER";
    public static final String KEY_BODY                        = "BODY";
    public static final String KEY_MSGKEY                      = "MSGKEY";
    public static final String KEY_CALLBACK                    = "CALLBACK";
    public static final String KEY_ACTION                      = "ACTION";
    public static final String KEY_ALARM                       = "ALARM";
    /**
     * The stored key is "CBS_LASTCONNECTION_INTERVAL", not the field name, so search for that text
     * when tracing stored data.
     */
    public static final String KEY_LASTCONN_INTERVAL           = "CBS_LASTCONNECTION_INTERVAL";
    public static final String KEY_BADGE_NO                    = "BADGENO";
    public static final String KEY_PRIORITY                   = "PRIORITY";
    public static final String KEY_CONFIG_TYPE                 = "CONFIG_TYPE";
    public static final String KEY_SERVICE_STOP                = "SERVICE_STOP";
    /**
     * These hold "1" and "2", the text forms of INITIAL_INTERVAL_UPDATEDAY and
     * INITIAL_INTERVAL_UPDATETWODAY. String.valueOf(1) therefore equals
     * KEY_PSID_UPDATE_INTERVALDAY.
     */
    public static final String KEY_PSID_UPDATE_INTERVALDAY     = "1";
    public static final String KEY_PSID_UPDATE_INTERVALTWODAY  = "2";           
    public static final String KEY_DB_IN                       = "DB_IN";
    public static final String KEY_VERSION_INSTALL             = "INSTALL_VERSION";
    public static final String KEY_VERSION_UPDATE              = "UPDATE_VERSION";
    /**
     * KEY_PSID, KEY_GCM_PSID and KEY_UPNS_PSID are three separate keys. Reading one never returns
     * the value stored under another.
     */
    public static final String KEY_PSID                        = "PSID";
    public static final String KEY_IS_PUBLIC_PUSH              = "ISPUBLICPUSH";
    public static final String KEY_ISREGISTER                  = "ISREGISTER";

    //Push Type 구분
    public static final String KEY_PUSH_TYPE                  = "API_TYPE";              // 사용되어지는 푸쉬타입(GCM/UPNS/LOCAL)
    public static final String STR_GCM_PUSH_TYPE              = "GCM";                   //Push Type 구분값
    public static final String STR_UPNS_PUSH_TYPE             = "UPNS";                  //Push Type 구분값
    /**
     * "UPNC" and "UPNS" differ by one letter and are separate values. An equals check against one
     * never matches the other.
     */
    public static final String STR_UPNC_PUSH_TYPE              = "UPNC";                  //UPNS Mqtt Type 구분값
    public static final String STR_LOCAL_PUSH_TYPE             = "LOCAL";
    public static final String STR_ALL_PUSH_TYPE               = "ALL";
    public static final String KEY_GCM_PSID                    = "GCM_PSID";              //KEY_GCM_PS_ID 값을 가져오기 위함.
    public static final String KEY_UPNS_PSID                   = "UPNS_PSID";             //KEY_UPNS_PSID  값을 가져오기 위함.

    //UPNS 작동 Callback 액션 구분값
    public static final String ACTION_START_UPNSSERVICE        = "ACTION_UPNS_START";     //UPNS 수신 서비스 시작
    public static final String ACTION_STOP_UPNSSERVICE         = "ACTION_UPNS_STOP";      //UPNS 수신 서비스 멈춤
    public static final String ACTION_KEEPALIVE_UPNSSERVICE    = "ACTION_UPNS_KEEPALIVE";          //UPNS 수신 서비스 Keep alive
    public static final String ACTION_RECONNECT_UPNSSERVICE    = "ACTION_UPNS_RECONNECT";          //UPNS 수신 서비스 재접속
    public static final String ACTION_SUBSCRIBE                = "ACTION_SUBSCRIBE";      //UPNS 수신 서비스 이벤트 수신
    public static final String ACTION_RECEIVE_ACK              = "ACTION_RECEIVE_ACK";    //UPNS ACK 수신 이벤트 수신

    //PUSH SERVER 작동 관련 KEY값
    public static final String KEY_UPNS_SERVER_URL             = "UPNS_SERVER_URL";       //UPNS 호출할 서버 주소값
    /**
     * Each server URL key has a CUSTOM_ counterpart with its own key string, so a custom address
     * is stored separately from the standard one.
     */
    public static final String KEY_CUSTOM_UPNS_SERVER_URL             = "CUSTOM_UPNS_SERVER_URL";       //Custom UPNS 호출할 서버 주소값
    public static final String KEY_RECEIVER_SERVER_URL         = "RECEIVER_SERVER_URL";   //Standard 푸시 호출할 서버 주소값
    public static final String KEY_CUSTOM_RECEIVER_SERVER_URL         = "CUSTOM_RECEIVER_SERVER_URL";   //Custom Standard 푸시 호출할 서버 주소값

    /**
     * Holds the same text "VERSION" as KEY_VERSION, so both constants read and write the same
     * entry in any keyed store.
     */
    public static final String KEY_UPNS_VERSION                = "VERSION";               //Access All Push 버전정보
    public static final String KEY_UPNS_CONFIG                 = "UPNS_CONFIG";           //UPNS서버에서 받은 푸시설정 정보 ID
    public static final String KEY_UPNS_AUTHKEY                = "UPNS_AUTHKEY";          //UPNS에서 받은 푸시 설정 정보 Key 정보

    public static final String KEY_UPNS_STOP                   = "UPNS_STOP";             //Push Service 중단
    public static final String KEY_KEEPALIVE_INTERVAL          = "KEEPALIVE_INTERVAL";    //Push Service Keep alive 시간
    public static final String KEY_KEEPALIVE_PERIOD            = "KEEPALIVE_PERIOD";      //Push Service Keep alive 주기
    /**
     * KEY_RECONNECT_PERIOD and KEY_RESTART_INTERVAL have the same trailing comment but different
     * key strings, so they name separate entries.
     */
    public static final String KEY_RECONNECT_PERIOD            = "RECONNECT_PERIOD";      //Push Service 재시작 간격
    public static final String KEY_RESTART_INTERVAL            = "RESTART_INTERVAL";      //Push Service 재시작 간격
    /**
     * These three key values keep the "KEY_" prefix inside the string itself, unlike most keys in
     * this class.
     */
    public static final String KEY_MQTT_KEEPALIVE_INTERVAL     = "KEY_MQTT_KEEPALIVE_INTERVAL";      //Mqtt Keep Alive Interval
    public static final String KEY_MQTT_KEEPALIVE_WAITSECS     = "KEY_MQTT_KEEPALIVE_WAITSECS";      //Mqtt Keep Alive Waitsecs
    public static final String KEY_RECEIVER_SERVER_TIMEOUT     = "KEY_RECEIVER_SERVER_TIMEOUT";      //Mqtt Receiver server timeout
    /**
     * These shorts are separate from KEEP_ALIVE_INTERVAL above, which is an int of 60,000 ms. The
     * MQTT default is the bare number 60.
     */
    public static final short MQTT_KEEP_ALIVE_INTERVAL         = 60;                //Mqtt Keep Alive Default 값
    public static final short MQTT_KEEP_ALIVE_WAIT             = 10;                //Mqtt Keep Alive Waitsecs Default 값    
    
    public static final String KEY_RECEIVE_CONFIRM_TYPE        = "KEY_RECEIVE_CONFIRM_TYPE";     //수신확인을 정석으로 할 것인지 편법으로 비동기로 할 것인지 정하는 Key값
    
    //Push Server URL 
    public static final String REGIST_URL                       = "rcv_register_service.ctl";
    public static final String UNREGIST_URL                     = "rcv_delete_service.ctl";
    public static final String GETAUTHKEY_URL                   = "asking_authorization.ctl";
    public static final String REGUSERID_URL                    = "rcv_register_user.ctl";
    public static final String REGSERVICEANDUSER_URL            = "rcv_register_service_and_user.ctl";
    public static final String DELUSERID_URL                    = "rcv_delete_user.ctl";
    public static final String REGGROUP_URL                    = "rcv_register_usergroup_user.ctl";
    public static final String UNREGGROUP_URL                  = "rcv_delete_usergroup_user.ctl";
    public static final String SENDMESSAGE_URL                  = "rcv_register_message.ctl";
    /**
     * READACK_URL points to the send-result endpoint and SENTACK_URL to the sent-ack endpoint. The
     * field names and the paths do not line up word for word, so check the path when choosing one.
     */
    public static final String READACK_URL                      = "rcv_register_send_result.ctl";
    public static final String SENTACK_URL                      = "rcv_register_sent_ack.ctl";
    public static final String SERVERCONFIG_URL                 = "rcv_comm_configuration.ctl";
    public static final String CHECKONPUSHSERVICE_URL           = "rcv_get_service.ctl";
    
    
    public static final int  PUSH_ENCRYPT_VERSION               = 1;       //기본 Push 암호화 version
    
    //startPushService, stopPushService Action값 구분
    public static final String ACTION_GCM_REG_PUSHSERVICE        = ".GCM_REG_PUSHSERVICE";
    public static final String ACTION_UPNS_REG_PUSHSERVICE       = ".UPNS_REG_PUSHSERVICE";
    public static final String ACTION_GCM_UNREG_PUSHSERVICE      = ".GCM_UNREG_PUSHSERVICE";
    public static final String ACTION_UPNS_UNREG_PUSHSERVICE     = ".UPNS_UNREG_PUSHSERVICE";
    public static final String ACTION_REG_PUSHSERVICE_COMPLETELED= ".REG_PUSHSERVICE_COMPLETELED";
    public static final String ACTION_UNREG_PUSHSERVICE_COMPLETELED= ".UNREG_PUSHSERVICE_COMPLETELED";
    
    public static final String ACTION_GCM_REG_SERVICE_AND_USER    = ".GCM_REG_SERVICE_AND_USER";
    public static final String ACTION_UPNS_REG_SERVICE_AND_USER   = ".UPNS_REG_SERVICE_AND_USER";
    public static final String ACTION_REG_SERVICE_AND_USER_COMPLETELED= ".REG_SERVICE_AND_USER_COMPLETELED";
    
    public static final String ACTION_GCM_REG_USER              = ".GCM_REG_USER";
    public static final String ACTION_UPNS_REG_USER             = ".UPNS_REG_USER";
    public static final String ACTION_REG_USER_COMPLETELED      = ".REG_USER_COMPLETELED";
    public static final String ACTION_GCM_UNREG_USER            = ".GCM_UNREG_USER";
    public static final String ACTION_UPNS_UNREG_USER           = ".UPNS_UNREG_USER";
    public static final String ACTION_UNREG_USER_COMPLETELED        = ".UNREG_USER_COMPLETELED";  
    
    /**
     * Group registration and unregistration define only UPNS request suffixes; there are no GCM
     * counterparts here.
     */
    public static final String ACTION_UPNS_REG_GROUP             = ".UPNS_REG_GROUP";
    public static final String ACTION_REG_GROUP_COMPLETELED      = ".REG_GROUP_COMPLETELED";
    public static final String ACTION_UPNS_UNREG_GROUP           = ".UPNS_UNREG_GROUP";
    public static final String ACTION_UNREG_GROUP_COMPLETELED        = ".UNREG_GROUP_COMPLETELED";  
    
    public static final String ACTION_GCM_SEND_MESSAGE              = ".GCM_SEND_MESSAGE";
    public static final String ACTION_UPNS_SEND_MESSAGE             = ".UPNS_SEND_MESSAGE";
    public static final String ACTION_SEND_MESSAGE_COMPLETELED      = ".SEND_MESSAGE_COMPLETELED";
    
    public static final String ACTION_GCM_READ_CONFIRM      = ".GCM_READ_CONFIRM";
    public static final String ACTION_UPNS_READ_CONFIRM      = ".UPNS_READ_CONFIRM";
    public static final String ACTION_READ_CONFIRM_COMPLETELED      = ".READ_CONFIRM_COMPLETELED";
    
    public static final String ACTION_GCM_RECEIVE_CONFIRM      = ".GCM_RECEIVE_CONFIRM";
    public static final String ACTION_UPNS_RECEIVE_CONFIRM      = ".UPNS_RECEIVE_CONFIRM";
    public static final String ACTION_RECEIVE_CONFIRM_COMPLETELED      = ".RECEIVE_CONFIRM_COMPLETELED";
    
    /**
     * Arrival actions come in GCM, UPNS and LOCAL forms and have no shared completion suffix.
     */
    public static final String ACTION_GCM_MESSAGE_ARRIVED      = ".GCM_MESSAGE_ARRIVED";
    public static final String ACTION_UPNS_MESSAGE_ARRIVED      = ".UPNS_MESSAGE_ARRIVED";
    public static final String ACTION_LOCAL_MESSAGE_ARRIVED      = ".LOCAL_MESSAGE_ARRIVED";
    
    public static final String ACTION_START_PUSHSERVICE          = ".START_PUSHSERVICE";
    public static final String ACTION_STOP_PUSHSERVICE           = ".STOP_PUSHSERVICE";
    /**
     * The name says RECONNECT, but the value is ".RESTART_PUSHSERVICE".
     */
    public static final String ACTION_RECONNECT_PUSHSERVICE      = ".RESTART_PUSHSERVICE";
    
    public static final String ACTION_UPNS_UPDATE_PUSHSERVICE_DATE   = ".UPNS_UPDATE_PUSHSERVICE_DATE";
    public static final String ACTION_GCM_UPDATE_PUSHSERVICE_DATE = ".GCM_UPDATE_PUSHSERVICE_DATE";
    public static final String ACTION_UPDATE_PUSHSERVICE_DATE_COMPLETELED  = ".UPDATE_PUSHSERVICE_DATE_COMPLETELED";
    
    public static final String ACTION_UPNS_SUBSCRIBE = ".UPNS_SUBSCRIBE";
    
    /**
     * Has no leading dot, unlike the suffixes above, so it is used as written.
     */
    public static final String ACTION_CHECKON_SERVICE = "ACTION_CHECKON_SERVICE";
}
