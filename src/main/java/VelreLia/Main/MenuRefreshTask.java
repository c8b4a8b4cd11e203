/*
 * Timer task that calls MainMenus.refreshMenu for its owner each time the timer fires.
 */
package VelreLia.Main;

import java.util.TimerTask;

final class MenuRefreshTask extends TimerTask {
    private MainMenus owner;
    
    MenuRefreshTask(MainMenus mainMenus) {
      super();
      owner = mainMenus;
    }
    
    public final void run() {
        MainMenus.refreshMenu(owner);
    }
}
