/*
 * Launches the app in Robolectric the way the launcher would, then prints a tree of the visible
 * views with their texts and draws the home's decor view into a PNG under target. It runs as a
 * test method so that it gets Robolectric's application and native graphics, and it asserts
 * nothing.
 */
package com.zaltator.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the application from the manifest, then the launcher
 * activity through its real start. Prints what the home shows and writes target/start-screenshot.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, so the view tree has been
        // laid out.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View screen = home.getWindow().getDecorView();
        System.out.println(app.getClass().getSimpleName() + " started " + home.getClass().getSimpleName() + ", showing:");
        print(screen, "  ");
        // The bitmap matches the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints each visible view that is either not a group or
     * shows text. A hidden or off-screen view ends the walk for its whole subtree. Children are
     * indented further only under a view that printed text, so plain layout groups add no
     * indentation.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!(view instanceof ViewGroup) || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (text.isEmpty() ? "" : "  "));
            }
        }
    }
}
