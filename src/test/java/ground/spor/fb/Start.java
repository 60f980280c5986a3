/*
 * Builds and sets up MainActivity on a 360 by 640 dp xhdpi screen with native graphics and idles
 * 500 ms. It prints the title, the menu entries and the shown texts under the content view, then
 * draws the decor view into a PNG. It does not call startApp, so it runs on whatever statics the
 * JVM already holds, and it asserts nothing.
 */
package ground.spor.fb;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import robust.dev.ui.MainActivity;
import unnamed.CategoryAdapter;

/**
 * Starts the app (Robolectric is its host here), prints what the main screen shows and saves the
 * window as target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View window = activity.getWindow().getDecorView();
        System.out.println("title: " + activity.getTitle());
        print(window, "");
        // Native graphics mode makes draw produce real pixels; the bitmap takes the laid-out
        // window's size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved as " + png.getAbsolutePath());
    }

    private static void print(View view, String where) {
        // Texts are printed only below the content view: where stays empty until the view with id
        // content is reached and is then passed down to its children.
        if (view.getId() == R.id.content)
            where = "content: ";
        // The menu is printed from its adapter, so every entry appears, not only the rows on
        // screen.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof CategoryAdapter) {
            CategoryAdapter menu = (CategoryAdapter) ((ListView) view).getAdapter();
            for (int i = 0; i < menu.getCount(); i++)
                System.out.println("menu: " + menu.getItem(i).title);
        } else if (view instanceof TextView && view.isShown() && !where.isEmpty()) {
            // isShown skips texts whose parents are hidden.
            System.out.println(where + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), where);
        }
    }
}
