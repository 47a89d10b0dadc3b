package results;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fennodex.brandpost.activity.ImageEditBusinessActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Receives the image picked for a logo sticker and hands it to UCrop; the crop comes back
 * through the editor's onActivityResult.
 */
public final class PickImageResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ImageEditBusinessActivity activity;

    public PickImageResultCallback(ImageEditBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && result.getData().getData() != null) {
            Uri source = result.getData().getData();
            // A new name per crop, so that each sticker keeps its own image.
            Uri destination = Uri.fromFile(new File(activity.getCacheDir(),
                    "crop_" + System.currentTimeMillis() + ".png"));
            UCrop.of(source, destination).start(activity);
        }
    }
}
