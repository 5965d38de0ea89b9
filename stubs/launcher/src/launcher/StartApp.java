/*
 * Stand-in for the phone's launcher (stubs/launcher, test code, left out of the normal test run): starts the
 * stand-ins (web service, mail, media index), launches the manifest's launcher activity FirstScreenActivity as the
 * phone's home screen does, lets the start-up run until the home screen (SplashScreenActivity) shows its quote,
 * allows storage when the home screen asks for it, as a first-run user does, then prints the texts on the screen and
 * saves a screenshot to target/start/home.png. Run: mvn test -Dtest=StartApp (README).
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.StandIns;

import com.GalnoTec.QuotesForWhatsapp.Activity.SplashScreenActivity;
import com.GalnoTec.QuotesForWhatsapp.Activity.QuoteScreens;
import com.GalnoTec.QuotesForWhatsapp.R;
import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = Robolectric.buildActivity(SplashScreenActivity.class,
                QuoteScreens.launch(QuoteScreens.launcherIntent())).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        QuoteScreens.waitFor(() -> home.findViewById(R.id.ass_ProgressBar).getVisibility() == View.GONE);

        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
        print(home.getWindow().getDecorView());
        System.out.println("  quote: " + QuoteScreens.page(home).replaceAll("<[^>]*>", "").trim());

        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
