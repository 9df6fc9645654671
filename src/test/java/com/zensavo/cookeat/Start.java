package com.zensavo.cookeat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.modrecipes.RecipesTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;


/**
 * The start command (README, "Start the program"): the app starts as a phone starts it, on the
 * stand-in backend, from its launcher; the user makes the first launch's choice of his
 * appliances; prints the screen it reaches, with its texts, and saves its picture in
 * target/start.png. Run by name only: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void stopBackend() {
        CookeatTestApp.stop();
    }

    @Test
    public void start() throws Exception {
        // the first launch: the user chooses his appliances ("discover", then finish)
        Activity splash = CookeatTestApp.openTheLauncher();
        Activity choice = CookeatTestApp.open(shadowOf(splash).getNextStartedActivity());
        Activity screen = CookeatTestApp.choose(splash, choice);
        StringBuilder shown = new StringBuilder("\n=== The first launch's choice, at finish: " + choice.getClass().getName() + "\n");
        texts(choice.getWindow().getDecorView(), shown);

        // the main screen, pictured once the first recipe's picture has replaced its placeholder
        final RecyclerView recipes = (RecyclerView) screen.findViewById(R.id.frv_home);
        final Drawable.ConstantState placeholder = screen.getResources().getDrawable(R.drawable.placeholder).getConstantState();
        RecipesTestApp.await(() -> {
            ImageView first = (ImageView) recipes.findViewById(R.id.iv_item_recipes_recipe_image);
            return first != null && first.getDrawable() != null && first.getDrawable().getConstantState() != placeholder;
        });

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shown.append("=== The screen reached: ").append(screen.getClass().getName()).append('\n');
        texts(root, shown);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.append("--- in front, a dialog:\n");
                texts(dialog.getWindow().getDecorView(), shown);
            }
        }
        System.out.println(shown.append("=== its picture: ").append(file.getAbsolutePath()).append('\n'));
    }

    /** The texts shown in the view, in order. */
    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
