import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Canvas that drives the frame loop: paint hands run() to the display queue, and run() updates the
 * scene and asks for the next paint.
 */
public final class GameScreen extends FullCanvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    Game game;
    GameScreen2 scene;    

    public GameScreen(Game game) 
    {
        setFullScreenMode(true);
        this.game = game;
        // Read after full-screen mode is switched on, so these are the full-screen dimensions.
        GameScreen.screenWidth = getWidth();
        GameScreen.screenHeight = getHeight();
        this.scene = new GameScreen2( this.game , this);
    }

    /**
     * Updates the scene and requests a repaint.
     */
    public final void run() { 
        this.scene.update();
        this.repaint();
    }

    public static byte getInvalidId() 
    {
        return (byte)-1;
    }

    /**
     * Yields, paints the scene and schedules the next frame through the display.
     * @param g
     */
    public final void paint(Graphics g)
    {   
        Thread.yield();
        this.scene.paint(g);
        // Queues run() on the display thread after this paint, which closes the update/repaint
        // cycle. The loop keeps going only while paints keep happening.
        this.game.display.callSerially(this);
        return;
    }
    
    /**
     * Lets our scene process the key.
     * @param key
     */
    public final void keyPressed(int key) {
    	// Keys are only handled on press. keyReleased does nothing.
    	scene.processKey(key);
    }

    /**
     * not used.
     * @param key
     */
    protected final void keyReleased(int key) {
    }
    
    /**
     * Resets the menu.
     */
    protected final void showNotify() {
        GameScreen2.resetMenu();
    }
    
    /**
     * Calls the Scene's cleanup.
     */
    protected final void hideNotify() 
    {
    	this.scene.cleanup();    	
    }

   /**
    * Sleeps for the given number of milliseconds, ignoring any exception.
    * @param t
    */
    public static void sleep(int t) {
        try
        {
        	Thread.sleep((long)t);
        	return;
        }
        catch (Exception e) {
        	return;
        }
    }
}
