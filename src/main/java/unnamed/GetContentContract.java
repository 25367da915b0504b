package unnamed;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The result contract of a kind: 0 picks files of a MIME type (a list of Uris), any other kind
 * starts an Intent for its result.
 */
public final class GetContentContract {
    public final ActivityResultContract contract;

    public GetContentContract(int kind) {
        contract = kind == 0 ? new ActivityResultContracts.GetMultipleContents() : new ActivityResultContracts.StartActivityForResult();
    }
}
