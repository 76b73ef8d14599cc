package com.ixnetor.wordfeud;

import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start, as the README runs it: the stand-in server, the Application, the launcher activity
 * and the screens it leads to on a fresh install. Writes target/start-screen.png and prints the
 * texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void freshStartShowsTheLogInChoice() throws Exception {
        com.ixnetor.wordfeud.lib.WordFeudActivity launcher =
                Robolectric.buildActivity(com.ixnetor.wordfeud.lib.WordFeudActivity.class).setup().get();
        WordFeudActivity gameList = Ui.follow(launcher, WordFeudActivity.class);
        LoginChoiceActivity loginChoice = Ui.follow(gameList, LoginChoiceActivity.class);

        Ui.screenshot(loginChoice, "target/start-screen.png");
        List<String> texts = Ui.texts(loginChoice);
        System.out.println("Screen: " + loginChoice.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(launcher.isFinishing() && gameList.isFinishing());
        assertTrue(texts.toString(), !texts.isEmpty());
    }
}
