// Stand-in for Eko's AePS SDK (a device SDK, not rebuilt): with no biometric device it returns
// at once, cancelled.
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EkoPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("result", "AePS device not available"));
        finish();
    }
}
