package unnamed;

import org.json.JSONObject;

/**
 * A tracking server reply: the HTTP status (0 when none came), the JSON body when one was read,
 * and the failure's name when no reply came.
 */
public final class ApiResult {
    public final Integer status;
    public final Object body;
    public final Object failureReason;

    public ApiResult(Integer status, JSONObject body, String failureReason) {
        this.status = status;
        this.body = body;
        this.failureReason = failureReason;
    }
}
