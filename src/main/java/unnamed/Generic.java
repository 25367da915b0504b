package unnamed;

import org.json.JSONObject;

/** The catalog row of the universal parts brand. */
public final class Generic {
    public final JSONObject brand;

    public Generic(JSONObject brand) {
        this.brand = brand;
    }
}
