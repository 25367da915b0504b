package unnamed;

import org.json.JSONObject;

/** The catalog row of the universal parts brand. */
public final class UniversalBrand {
    public final JSONObject brand;

    public UniversalBrand(JSONObject brand) {
        this.brand = brand;
    }
}
