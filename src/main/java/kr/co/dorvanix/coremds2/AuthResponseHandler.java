/*
 * Handles the server's reply to an authentication request and reports exactly one result through
 * MdsAuth.notifyResult. A transport failure, or an empty or unparseable body, ends with an error
 * code. Otherwise the parsed success flag picks DA01T00 or DA01F00 together with the server's
 * message. On success, three device policies are checked in order: rooting, blacklisted packages
 * and blacklisted models. Each runs only when its flag is set and its list is present, and the
 * first match reports its own code and stops. If none matches, success is reported and MdsService
 * is started with the raw reply.
 */
package kr.co.dorvanix.coremds2;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kr.co.dorvanix.coremas.core.network.a.ResultCallback;
import kr.co.dorvanix.coremas.core.util.AppUtils;

class AuthResponseHandler implements ResultCallback {

    private final MdsAuth auth;

    AuthResponseHandler(MdsAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onResult(int code, String message) {
        // Any non-zero code counts as a failed exchange, whatever the message holds.
        if (code != 0) {
            auth.notifyResult("DD01F03",
                    "[에러] 서버 통신이 불가합니다.");
            return;
        }

        if (message == null || message.length() <= 0) {
            auth.notifyResult("DD01F02",
                    "[에러] 서버 응답이 유효하지 않습니다.");
            return;
        }

        JSONObject json = auth.parseJson(message);
        if (json == null) {
            auth.notifyResult("DD01F02",
                    "[에러] 서버 응답이 유효하지 않습니다.");
            return;
        }

        boolean isSuccess = auth.isSuccess(json);
        // Both codes are picked here so that the same resultCode serves the failure return and the
        // final success report.
        String resultCode = (isSuccess ? "DA01T00" : "DA01F00");
        String resultMsg = auth.getResultMsg(json);

        if (!isSuccess) {
            auth.notifyResult(resultCode, resultMsg);
            return;
        }

        if (auth.isYes(json, "policy_valid_device")) {
            JSONArray patterns = auth.getJsonArray(json, "pattern_root", "pattern");
            if (patterns != null
                    && AppUtils.isRooted(auth.toStringList(patterns))) {
                auth.notifyResult("DD03F06",
                        "[보안 정책] 보안 정책이 적용되어 루팅 또는 탈옥 단말에서는 서비스를 이용하실 수 없습니다.");
                return;
            }
        }

        if (auth.isYes(json, "policy_blacklist_app")) {
            JSONArray blacklistApps = auth.getJsonArray(json, "blacklist_app", "app_id");
            if (blacklistApps != null) {
                ArrayList<String> packages = auth.toStringList(blacklistApps);
                if (AppUtils.isAnyPackageInstalled(auth.context, packages)) {
                    auth.notifyResult("DD03F08",
                            "[보안 정책] 보안 정책이 적용되어 제한된 App이 설치된 경우, 서비스를 이용하실 수 없습니다.");
                    return;
                }
            }
        }

        if (auth.isYes(json, "policy_blacklist_device")) {
            JSONArray models = auth.getJsonArray(json, "blacklist_device", "device_model");
            if (models != null
                    && AppUtils.isBuildModelInList(auth.toStringList(models))) {
                auth.notifyResult("DD03F09",
                        "[보안 정책] 보안 정책이 적용되어 제한된 단말에서는 서비스를 이용하실 수 없습니다.");
                return;
            }
        }

        // This is reached only after every enabled policy has passed, and success is reported
        // before the service is started.
        auth.notifyResult(resultCode, resultMsg);

        Intent start = new Intent(auth.context, MdsService.class);
        start.setAction("kr.co.dorvanix.coremds2.mdsservice.action.start");
        // The whole reply string, not the parsed object, goes to the service as its policy.
        start.putExtra("key_mds2_policy", message);
        auth.context.startService(start);
    }
}
