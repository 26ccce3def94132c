/**
 * Runs one loading step on its own thread, which the constructor starts. The step is chosen from
 * GameScreen2.state when the thread runs: 1 calls owner.init and prints any exception, 15 calls
 * loadImage, and 12 calls loadGameImages. running is set at the start, and finished is set
 * afterwards for every state.
 */
public final class TaskRunner implements Runnable
{

    GameScreen2 owner;
    public boolean  running ;
    public boolean finished = false;
    
    public TaskRunner(GameScreen2 owner)
    {
        this.owner = owner;
        running = false;
        (new Thread(this)).start();
    }

    public final void run()
    {
        running = true;
        switch(GameScreen2.state)
        {
            case 1: 
            try
            {
                owner.init();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }
            break;
            
            case 15: 
            owner.loadImage();
            break;
            
            case 12: 
            owner.loadGameImages();
            break;
   
        }
        finished = true;
    }
}
