/*
 * A full-screen splash screen that shows a logo on black and then hands over to the main canvas.
 * The constructor loads images, reads the platform name and starts a one-second timer with
 * SplashTimerTask. Each paint counts once ImageLoader.loaded is set. After ten counted paints, or
 * any exception while painting, it stops the timer, builds the main menu and shows
 * Navigator.mainCanvas. If the "saveAsk" store reads "Error", paint shows a two-stage error
 * instead. The soft keys then move through the stages or exit.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

	private int screenHeight;	private int screenWidth;	

	private Timer timer;
	private Image logo;
	/**
	 * Counts paints after images have loaded; the main canvas is shown once it reaches 10.
	 */
	private int splashTicks = 0;
	int animationStep = 0; 
	
	private Navigator navigator;
	private InfoPage page = null;
	
	public boolean showError = false;
	private PreferenceStore saveAskStore;
    public static String platform = "";
    /**
     * True when the first nine characters of the platform name match the name checked in the
     * constructor; it changes how the select key is handled.
     */
    private static boolean isNokia = false;
	private Font font;	
	/**
	 * 1 shows the first error screen; 2 draws the error box itself. keyPressed moves the stage
	 * from 1 to 2.
	 */
	public int errorStage=1;
	private boolean keyEnabled = true;
	
	/**
	 * The canvas width seen here becomes UiHelper.initialWidth. MainCanvas compares later widths
	 * with it.
	 */
	public SplashCanvas(Navigator navigator) {
		try{		
		setFullScreenMode(true);
		this.navigator = navigator;
		ImageLoader.loadArrow();
		UiHelper.screenWidth = screenWidth = getWidth();
		UiHelper.initialWidth = screenWidth;
		UiHelper.screenHeight = screenHeight = getHeight();
		if(Navigator.touchMode) ScrollState.setLineHeight(50);
		
		saveAskStore = new PreferenceStore(navigator.screen, "saveAsk");
		String saveText = saveAskStore.read();
		// A stored "Error" switches paint to the error flow instead of the logo.
		if(saveText.equals("Error")) {
			showError = true;
			new ErrorScreen(navigator);
		} else {
			showError = false;
		}
			
        logo = Image.createImage("/menu/logo.png");
	
		platform = System.getProperty("microedition.platform");
		if(platform==null) platform = "";
		else if(platform.length()>=9) {
			platform = platform.substring(0,9);
			if(platform.equalsIgnoreCase("NokiaE61i")) isNokia = true;
		}
		
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		if(timer==null) {
			timer = new Timer();
			timer.schedule(new SplashTimerTask(this),1000,1000); //every 1 second
		}
		}
		catch(Exception e) {
			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			if(timer==null) {
				timer = new Timer();
				timer.schedule(new SplashTimerTask(this),1000,1000);
			}
			if(platform==null) platform = "";
			else if(platform.length()>=9) {
				platform = platform.substring(0,9);
				if(platform.equalsIgnoreCase("NokiaE61i")) isNokia = true;
			}
		}
		
		// This runs after the try. The ImageLoader constructor sets loaded even on failure, so
		// counting can start with the first paint.
		new ImageLoader(this.navigator,screenWidth,screenHeight);
	}
	private void stopTimer() {
		if(timer!=null) {
			timer.cancel();
			timer=null;
			System.out.println("End Timer");
		}
	}
	public final void paint(Graphics g) {
		try{
		// The shared line height is zeroed during the splash and restored to the font height on
		// handover.
		if(ScrollState.lineHeight != 0) {
			ScrollState.setLineHeight(0);
		}
		// The clip size is used as the screen size for this paint.
		screenWidth = g.getClipWidth();
		screenHeight = g.getClipHeight();
		g.setFont(font);
		
		if(navigator.screen!=null) {
		        	navigator.screen.update();
		}
		if(showError) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Stage 1 creates a new ErrorScreen on each paint until a key advances the stage.
			if(errorStage==1) {
				new ErrorScreen(navigator);
			} else if(errorStage==2) {
				if(UiHelper.widthChanged) {
					g.setColor(0xB8143C);
					g.fillRect(0, 0, getWidth(), font.getHeight());
				}				
				g.setColor(0);
				// The error box covers the lower half of the screen, with its two text lines from
				// ErrorText drawn inside it.
				g.drawRect(1,screenHeight/2,UiHelper.screenWidth-2,screenHeight/2);	
				g.drawString(ErrorText.line1,screenWidth/2,(screenHeight/2)+5,Graphics.TOP | Graphics.HCENTER);				
				g.drawString(ErrorText.line2,screenWidth/2,(screenHeight/2)+10+font.getHeight(),Graphics.TOP | Graphics.HCENTER);
				UiHelper.drawSoftKeys(g, ErrorText.leftLabel, ErrorText.rightLabel, null);						
			}
			return;
		}

		if(showError) {
			return;
		}

		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		
	        g.drawImage(logo,screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
		
		// Counting waits for ImageLoader; every paint after that counts, whether the timer or a
		// key caused it.
		if(ImageLoader.loaded) splashTicks++;
		if (splashTicks >= 10) {			
			stopTimer();	
			page = null;
			ScrollState.setLineHeight(font.getHeight());			
        		Navigator.mainCanvas.initMenu();
			Navigator.show(Navigator.mainCanvas);
				
		}        		
		if (animationStep == 4) {			
			animationStep++;			
		}	
		} catch(Exception e) { 
			stopTimer();
			page = null;
			ScrollState.setLineHeight(font.getHeight());			
        	Navigator.mainCanvas.initMenu();
			Navigator.show(Navigator.mainCanvas);
			System.out.println("");
		}
	}
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		// On the matched platform, the first -6 press clears keyEnabled and nothing sets it back,
		// so only that press changes the error stage. On other platforms keyEnabled stays true.
		case -6:
			if(keyEnabled) {
				if(showError) {
					if(errorStage==1) {
						errorStage = 2;
					} else if(errorStage==2) {
						showError = false;
					}
				}
			}
			if(isNokia) {
				keyEnabled = false;				
			} else {
				if(!keyEnabled) {
					keyEnabled = true;
				}
			}
			break;
		case -7:
			// -7 exits from error stage 1 and dismisses the error at stage 2.
			if(showError && errorStage==1) {
				navigator.exit();
			} else if(showError && errorStage==2) {
				showError = false;
			}
			break;
		}
		repaintScreen();
	}

	public final void repaintScreen() {		
		repaint();
		serviceRepaints();		
	} 

}
