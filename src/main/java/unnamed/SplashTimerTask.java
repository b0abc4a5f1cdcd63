/*
 * A timer task that asks the splash canvas to repaint each time it fires.
 */
package unnamed;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask {
    private SplashCanvas splash;

    public SplashTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        splash.repaintScreen();
    }
}
