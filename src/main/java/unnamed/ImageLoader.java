/*
 * Loads the application's bitmap resources into static fields so any screen can draw them without
 * reloading. The constructor loads the wait image, the title-bar tab and the menu icons, then sets
 * loaded. loadArrow and loadGroupImages are separate calls that fill their own fields. fitImage
 * and scaleImage resize images to exact pixel sizes with nearest-neighbour sampling.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageLoader {
    /**
     * Only its height is used, to size the title-bar tab.
     */
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * All of these start null, or as empty slots, until the matching load method succeeds.
     */
    public static Image arrowIcon = null, arrowSource = null,
            groupImages[] = new Image[8],groupImagesHighlight[] = new Image[8],
            menuIcons[] = null,waitImage,topTab;     
    /**
     * Defaults until loadGroupImages replaces the height with the screen height and the width with
     * 25.
     */
    public static int
            groupImageHeight = 32,groupImageWidth = 35;
    /**
     * Tells the splash screen that loading has finished; it is set even if loading failed.
     */
    public static boolean loaded;

    /**
     * Each stage is inside one try, so an exception skips the later stages. loaded still becomes
     * true.
     */
    public ImageLoader(Navigator navigator, int w, int h) {
        System.out.println("ImageLoder in");
        try {
            // These three images are created and then dropped; a missing resource here throws and
            // skips the rest of the constructor.
            Image.createImage("/Transparent.png");
            Image.createImage("/menu/calender_point.png");
            Image.createImage("/smiley-ball.png");
            waitImage = Image.createImage("/menu/wait.png");
            topTab = Image.createImage("/TOPTAB.png");
            // The tab is stretched to the full screen width and two pixels taller than a line of
            // the bold small font.
            topTab = fitImage(topTab,UiHelper.screenWidth,font.getHeight()+2);
            loadMenuIcons();
            loaded = true;
        } catch (Exception ex) {
            loaded = true;
            System.out.println("Exception in imageloader ="+ex);
        }
    }

    public static void loadMenuIcons() {
        try {        
            // The array is replaced before loading, so a failed load leaves null entries from the
            // failure point on.
            menuIcons = new Image[14];
            for (int i = 0; i < menuIcons.length; i++) {
                // Icons are read from /icons/0.png to /icons/13.png, in the same order as the
                // array index.
                menuIcons[i] = Image.createImage("/icons/" + i + ".png");
            }
        } catch (Exception ex) {
            System.out.println("Exception in imageloader loadMenuIcons="+ex);
        }
    }
    
    public static void loadArrow() {
        try {
            arrowSource = Image.createImage("/arrow.png");
            // arrowIcon is the source image turned 180 degrees; arrowSource keeps the unrotated
            // copy.
            arrowIcon = Image.createImage(arrowSource, 0, 0, arrowSource.getWidth(), arrowSource.getHeight(), Sprite.TRANS_ROT180);
        } catch (Exception ex) {
            System.out.println("Exception in imageloader loadArrow="+ex);
        }
    }
    public static void loadGroupImages(int screenHeight,int screenWidth) {
        try {
            // Every group image takes the full height passed in, at a fixed width of 25 pixels.
            groupImageHeight = screenHeight;
            groupImageWidth = 25;
            groupImages[0] = Image.createImage("/group/a.png");
            groupImages[0] = fitImage(groupImages[0],groupImageWidth,groupImageHeight);
			// The highlight is scaled from the already fitted image, to 8 pixels taller. With a
			// height of 100, the normal image is 25x100 and the highlight 25x108.
			groupImagesHighlight[0] = fitImage(groupImages[0],groupImageWidth,groupImageHeight+8);
			
            groupImages[1] = Image.createImage("/group/b.png");
            groupImages[1] = fitImage(groupImages[1],groupImageWidth,groupImageHeight);
			groupImagesHighlight[1] = fitImage(groupImages[1],groupImageWidth,groupImageHeight+8);
			
            groupImages[2] = Image.createImage("/group/c.png");
            groupImages[2] = fitImage(groupImages[2],groupImageWidth,groupImageHeight);
			groupImagesHighlight[2] = fitImage(groupImages[2],groupImageWidth,groupImageHeight+8);
			
            groupImages[3] = Image.createImage("/group/d.png");
            groupImages[3] = fitImage(groupImages[3],groupImageWidth,groupImageHeight);
			groupImagesHighlight[3] = fitImage(groupImages[3],groupImageWidth,groupImageHeight+8);
			
            groupImages[4] = Image.createImage("/group/e.png");
            groupImages[4] = fitImage(groupImages[4],groupImageWidth,groupImageHeight);
			groupImagesHighlight[4] = fitImage(groupImages[4],groupImageWidth,groupImageHeight+8);
			
            groupImages[5] = Image.createImage("/group/f.png");
            groupImages[5] = fitImage(groupImages[5],groupImageWidth,groupImageHeight);
			groupImagesHighlight[5] = fitImage(groupImages[5],groupImageWidth,groupImageHeight+8);
			
            groupImages[6] = Image.createImage("/group/g.png");
            groupImages[6] = fitImage(groupImages[6],groupImageWidth,groupImageHeight);
			groupImagesHighlight[6] = fitImage(groupImages[6],groupImageWidth,groupImageHeight+8);
			
            groupImages[7] = Image.createImage("/group/h.png");
            groupImages[7] = fitImage(groupImages[7],groupImageWidth,groupImageHeight);
			groupImagesHighlight[7] = fitImage(groupImages[7],groupImageWidth,groupImageHeight+8);
			System.gc();
        } catch (Exception ex) {
            System.out.println("Exception in loadGropImage ="+ex);
        }
    }
    public static Image fitImage(Image img, int reqdWidth, int reqdHeight) {
		// A null source gives a blank mutable image of the requested size, so callers always get
		// something they can draw.
		if(img ==null) return Image.createImage(reqdWidth, reqdHeight);
        int height = img.getHeight();
        int width = img.getWidth();
        // Only an exact size match returns the same instance; any difference in width or height
        // produces a new scaled image.
        if (height != reqdHeight || width != reqdWidth) {
            return scaleImage(img,reqdWidth, reqdHeight);
        }
        return img;
    }
	/**
	 * Builds a new image of width x height by copying, for each output pixel, the nearest source
	 * pixel found by integer division.
	 */
	public static Image scaleImage(Image image, int width, int height) {
		try {
			int row, col;
			int inColPos, inRowPos, rowPos, pixelPos;
			
    		int sw = image.getWidth();
    		int sh = image.getHeight();    		
    		inColPos = inRowPos = 0;
    		pixelPos = 0;
    		int pixels[] = new int[sw * sh];
    		
    		image.getRGB(pixels, 0, sw, 0, 0, sw, sh);  
    		int opixels[] = new int[width * height];    		
			// nearest-neighbour sampling of the source pixels
			for (row = 0; row < height; row++) {
				// Start offset of the source row. For example, with sh=50 and height=100, output
				// row 7 reads source row 7*50/100 = 3, at offset 3*sw.
				inRowPos = ((row * sh) / height) * sw;
				rowPos = ((row * width));
				for (col = 0; col < width; col++) {
					// Source column by the same ratio. With sw=40 and width=20, output column 5
					// reads source column 5*40/20 = 10.
					inColPos = inRowPos + ((col * sw) / width);
					pixelPos = col + rowPos;
					opixels[pixelPos] = pixels[inColPos];
				}
			}
			pixels = null;
			// Passing true keeps the alpha channel of the sampled pixels.
			Image img = Image.createRGBImage(opixels, width, height, true);
			opixels = null;
			return img;
		} catch (Exception ex) {
			// Both this catch and the Error catch below return the unscaled original. An
			// out-of-memory error during scaling therefore still yields a drawable image.
			return image;
		} catch (Error ex) {
			return image;
		}
	}
}
