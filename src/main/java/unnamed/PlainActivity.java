package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** A screen without the toolbar and state view of BaseActivity; it sets its own content. */
public abstract class PlainActivity extends AppCompatActivity {
}
