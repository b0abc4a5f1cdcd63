/*
 * A full-screen canvas that runs the main menu and the settings dialogs. Its state field chooses
 * what paint draws and where keys go. State 0 is the main menu, 2 is the help text page, and 5 is
 * the background colour picker. Other states only clear the background. Menu selections hand off
 * to navigator.screen or to the engine midlet. The settings flow uses LCDUI List and Form screens
 * with this object as the command listener. showSettings builds the screen for a settingType, and
 * handleOk acts on the chosen entry. Privacy and password changes go out as a URL request through
 * navigator.screen.loadUrl.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import migitalEngine.EngineMidlet;

public final class MainCanvas extends Canvas implements CommandListener,ItemCommandListener{
private MenuLayout menu;
    /**
     * 0 main menu, 2 help page, 5 colour picker; set by keyPressed and handleOk.
     */
    int state = 0;
    /**
     * The order matters: keyPressed maps the selected index 0..11 to these entries in this order.
     */
    private String[] mainMenuItems = {
        "Match","Calendar","Groups","Teams","Venue","Soccer Fun","Refresh","World Clock","Extras","About","Help","Exit"
    };
    private String mType[] ={"Validate Now","Match","Calendar","Groups","Teams","Venue","Soccer Fun","Refresh","World Clock","Extras","About","Help","Exit"};
    private String[] matchItems = {"Match"},venueItems = {"Venue","Country"},teamItems = {"Teams"};
    private String[] mHistoryItems = {"Records","Top Goals","Top Keepers"};
    Navigator navigator;
    int screenHeight, screenWidth;
    /**
     * Index of the chosen main-menu entry. It is first taken from menu, then replaced by
     * mainMenu's selection when select is pressed on the main menu.
     */
    private int selectedIndex;
    private InfoPage infoPage;
    PreferenceStore imageSettingStore,resetPasswordStore,signInStore;
    private ColorPicker backgroundPicker;
    private MainMenu mainMenu;
    /**
     * Static so the colour chosen in the picker is shared by every instance, and kept across state
     * changes.
     */
    public static int backgroundColor=0xffffff;
    private Font font;
    /**
     * When false, the main-menu index is shifted down by one, so the first entry maps to -1.
     */
    public static boolean backEnabled = true;
    private Command backCommand,okCommand;
    private Form form;
    private TextField oldPasswordField,newPasswordField,verifyPasswordField;
    private List optionList;
    private StringItem submitItem;
    /**
     * The settings screen last built by showSettings: -1 is the settings list, 0 image privacy, 1
     * reset password, 2 sign-in option.
     */
    private int settingType;
    /**
     * Filled only after the old password matches and both new entries agree, just before the
     * update request is sent.
     */
    public static String newPassword="",oldPassword = "";
    private String loginUrl = "http://www.sportsportal.example/SuperSports/Login.aspx?UsrId=xx&UsrMailId=xx&oldPwd=xx&newPwd=xx";
    private String createProfileUrl = "http://www.sportsportal.example/SuperSports/CreateUsrProfile.aspx?UserId=xx&UsrMailId=xx&CAttr=xx";
    /**
     * privacyIndex holds the chosen list index as text. privacyCode and privacyLabel pair with it:
     * "A"/"All" for index 0, "S"/"Self" for any other index.
     */
    public static String privacyIndex = "",privacyCode = "A",privacyLabel = "All";
    /**
     * Reads the screen size before switching to full-screen mode. It sets up the menu layout and
     * restores a saved background colour.
     */
    public MainCanvas(Navigator navigator) {
    screenWidth = getWidth();
        screenHeight = getHeight();
        setFullScreenMode(true);
        this.navigator = navigator;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
String items[] = {"Soccar world cup 2010", "Settings", "App power !", "About", "Help", "Exit" };
menu = new MenuLayout();
menu.init(
items, null, getWidth(), getHeight(), false, 40
);
backgroundPicker = new ColorPicker(this);
        int colour = backgroundPicker.loadColor();
        // A result of -1 leaves the default white background.
        if (colour != -1) {
            backgroundColor = colour;
        }

    }

    /**
     * mainMenu must already exist, which means initMenu has been called, because it is used here
     * without a null check. The help page is rebuilt so its text wraps to the new size.
     */
    protected final void sizeChanged(int w, int h) {
        UiHelper.screenWidth = w;
        UiHelper.screenHeight = h;
        loadHelp();
        mainMenu.sizeChanged(w, h);
        // initialWidth is recorded by the splash screen. widthChanged stays true while the current
        // width differs from that starting width.
        if (UiHelper.initialWidth != getWidth()) {
            UiHelper.widthChanged = true;
        } else {
            UiHelper.widthChanged = false;
        }
    }

    /**
     * Must run after ImageLoader has loaded menuIcons; the splash screen calls it just before
     * showing this canvas.
     */
    public final void initMenu() {
        backEnabled = true;
        mainMenu = new MainMenu((byte) 0, mainMenuItems,ImageLoader.menuIcons);
    }
       /**
        * Called lazily by showSettings the first time a store is needed.
        */
       public final void loadStores() {
        imageSettingStore = new PreferenceStore(navigator.screen, "serverimage");
        resetPasswordStore = new PreferenceStore(navigator.screen, "serverimage1");
        signInStore = new PreferenceStore(navigator.screen, "serverimage1");
    }
    
     /**
      * Builds a fresh InfoPage for the current canvas size. It is called both from help selection
      * and from sizeChanged, so the text is laid out again after a resize.
      */
     public final void loadHelp() {
        String str = "Count Down :  Allow user to see exact remaining time to start Soccer  world cup 2010 # "
                + "#1)Match : Allows user to see all scheduled programs of Soccer  world cup 2010 # "
                + "ii)Round Policy : Allows user to know about stage of matches  # "
                + "# 2)Calender : Allows user to see " +
                "calendar of 2010 and view scheduled program on selected date (if any event is on " +
                "selected date) # " +
                "#3)Groups : Allows user to see teams Group wise # " +
                "#4)Teams : Allows user to see team details in Soccer  world cup 2010 # " +
                "i)Details : Allows user to know the football history of the selected country # " +
                "ii)Fav. Team : Allows user to mark your favorite team as 'favorite Team' # " +
                "iii)Write Text : Allows user to write text about the favorite team   # " +
                "#  " +
                "5)Venues : Allows user to know venue details of Soccer  world cup 2010  # " +
                "i)Host Country : Allows user to know about  host country (south Africa) #  # " +
                "6)Result : #  i)Winner Prediction : Allows user to go On line and analyze winner # # " +
                "7)Soccer Fun :  #  " +
                "1)View & Download : Allow you to view and download the images after creating  profile  # " +
                "ii)Upload History : Allows you to find the  uploaded  history  #  " +
                "iii)Quiz : Allows user to take part in quiz #  " +
                "iv)Create Profile : Allows user to create profile it will ask you to enter your Name, Email ID, Password #  " +
                "v)Upload Photos : Allows you to upload your image on the network and " +
                "user can also save it in 'Gallery' # vi)Image Setting : All/Self enables user to make his " +
                "photo visible/invisible to others #  vii)Reset Password : Allows user to change the " +
                "password of created profile #  viii)Sign In Option : Allows user to enter into the created " +
                "profile after  verification  #  ix)Set Background color : Allows you to set background color of the " +
                "Application # # 8)Refresh : Allows you to find the refreshed schedule in case, there is any change  # " +
                "# 9)History : #  i)Match Record : Allows user to see all previous Record of Soccer world cups like " +
                "Host Country,Winner, Finalists & Semi finalists # ii)Top Goals : Allows user to know the players who " +
                "have achieved top goals in the tournament #  iii)Top GoalKeepers : " +
                "Allows user to know the top goal keepers according to  IIFHS (International Federation of Football History & Statistics) # " +
                "# 10)World Clock : Allows user to know the date and time of the " +
                "31 different cities of the world  # #  11)App Power! : Allows you to do various things like finding " +
                "Updated & Upgraded Applications,Downloading more/free Applications, Sharing of Applications with" +
                " friends, Writing Reviews, Rating,Reporting a bug, giving feedback and Suggestions to " +
                "improve the  Applications...  # # 12)About : " +
                "# i)About Product : Allows you to know the details of the Product # " +
                "ii)About Company : Allows you to know the details of the company";

        InfoPage.active = true;
        infoPage = new InfoPage();
        infoPage.setText(str, getWidth(), getHeight(), 0);
    }

    protected final void paint(Graphics g) {
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Keeps the shared scroll line height equal to the font height, except on the help page,
        // where keyPressed sets it to 0.
        if (ScrollState.lineHeight != font.getHeight() && state != 2) {
            ScrollState.setLineHeight(font.getHeight());
        }
        // Cleared on every paint and set again only in state 2, so only the help page counts as
        // active while it is shown.
        InfoPage.active = false;
        UiHelper.screenWidth = screenWidth;
        UiHelper.screenHeight = screenHeight;
        g.setFont(font);
        g.setColor(backgroundColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (state == 0) {
            if (mainMenu != null) {
                mainMenu.paint(g);
            }
            // The title bar is filled after the menu is painted, so it covers the top
            // font-height-plus-two rows of the menu.
            g.setColor(0xB8143C);
            g.fillRect(0, 0, UiHelper.screenWidth, font.getHeight() + 2);
            UiHelper.drawSoftKeys(g, "Exit", "Select", null);
            g.setColor(0xffffff);
            g.drawString("SOCCER WORLD CUP 2010", UiHelper.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        } else if (state == 1) {
        		g.drawImage(null, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
            UiHelper.drawSoftKeys(g, "Back", null, null);
        } else if (state == 2) {
            g.setColor(0xB8143C);
            g.fillRect(0, 0, UiHelper.screenWidth, font.getHeight());
            InfoPage.active = true;
            infoPage.paint(g);
            UiHelper.drawSoftKeys(g, "Back", null, null);
            UiHelper.drawIndicators(g);
        } else if (state == 3) {
        } else if (state == 4) {
        } else if (state == 5) {
            backgroundPicker.paint(g);
        }
    }

/**
 * id selects the screen: -1 settings list, 0 privacy list, 1 password form, 2 sign-in list. The
 * form is built for every id, but it is shown only for id 1. The other ids show optionList.
 */
public final void showSettings(int id) {
        settingType = id;
        System.out.println("Setting_form = " + id);
        String[] settingMenu = {"Image setting", "Reset Password", "Sign in Option", "Set Background Color"};
        String[] imageSettingOptions = {"EveryOne", "MySelf"};
        String[] signInOptions = {"Manuallly", "Automatically"};

        System.out.println("Setting_form = 1");
        form = new Form("Reset Password");
        backCommand = new Command("Back", Command.BACK, 0);
        okCommand = new Command("Ok", Command.OK, 5);
        submitItem = new StringItem("", "Submit", StringItem.BUTTON);
        submitItem.setLayout(Item.LAYOUT_CENTER);
        System.out.println("Setting_form = 2");

        if (id == -1) {
            optionList = new List("Settings", List.IMPLICIT, settingMenu, null);
        }
        if (id == 0) {
            optionList = new List("Image Privacy Setting", List.IMPLICIT, imageSettingOptions, null);
        }
        if (id == 1) {
            System.out.println("Setting_form = 3");
            oldPasswordField = new TextField("Old Password :", "", 50, TextField.ANY);
            newPasswordField = new TextField("New Password :", "", 50, TextField.ANY);
            verifyPasswordField = new TextField("Verify New Password:", "", 50, TextField.ANY);
            form.append(oldPasswordField);
            form.append(newPasswordField);
            form.append(verifyPasswordField);
        }
        if (id == 2) {
            optionList = new List("Sign in Option", List.IMPLICIT, signInOptions, null);
        }
        String selected;
        // Stays 0 unless a store supplies a number; unparsable stored text also falls back to 0.
        int selId = 0;
        if (id == 0) {
            if (imageSettingStore == null) {
                // Creates all three stores at once when any one of them is missing.
                loadStores();
            }
            selected = imageSettingStore.read();
            try {
                selId = Integer.parseInt(selected);
            } catch (NumberFormatException ex) {
                selId = 0;
            }
        }
        if (id == 1) {
            if (resetPasswordStore == null) {
                loadStores();
            }
        }

        if (id == 2) {
            if (signInStore == null) {
                loadStores();
            }
            selected = signInStore.read();
            try {
                selId = Integer.parseInt(selected);
            } catch (NumberFormatException ex) {
                selId = 0;
            }
        }

        if (optionList != null) {
            // A stored index beyond the list size is ignored, and the list keeps its default
            // selection.
            if (selId < optionList.size()) {
                optionList.setSelectedIndex(selId, true);
            }
        }
        form.addCommand(backCommand);
        form.addCommand(okCommand);
        if (optionList != null) {
            optionList.addCommand(backCommand);
        }
        if (optionList != null) {
            optionList.addCommand(okCommand);
        }
        form.append(submitItem);
        submitItem.addCommand(okCommand);
        submitItem.setDefaultCommand(okCommand);
        submitItem.setItemCommandListener(this);
        // List-based ids show optionList and every other id shows the form. A Back or Ok on either
        // screen reaches the same commandAction.
        if (id == 0 || id == -1 || id == 2) {
            optionList.setCommandListener(this);
            Navigator.show(optionList);
        } else {
            form.setCommandListener(this);
            Navigator.show(form);
        }
    }


    /**
     * The Submit button on the password form routes its Ok to the same handler as the screen
     * command.
     */
    public final void commandAction(Command com, Item item) {
        if (com == okCommand) {
            handleOk();
        }
    }

    /**
     * Ok acts on the current selection. Back returns to navigator.screen with currentScreen set to
     * 14. A null command goes from a sub-setting to the settings list, or from the settings list
     * to the main canvas.
     */
    public final void commandAction(Command com, Displayable displayable) {
        if (com == okCommand) {
            handleOk();
        } else if (com == backCommand) {
            UiHelper.currentScreen = 14;
            Navigator.show(navigator.screen);
        } else if (com == null) {
            if (settingType == -1) {
                Navigator.show(Navigator.mainCanvas);
            } else {
                // The form is cleared before it is rebuilt, because showSettings appends new items
                // to a fresh form.
                form.deleteAll();
                showSettings(-1);
            }
        }
    }

     /**
      * Only the colour picker reacts to key release, but the canvas is redrawn after any release.
      */
     protected final void keyReleased(int keyCode) {
        if (state == 5) {
            backgroundPicker.keyReleased(keyCode);
        }
        redraw();
    }

    /**
     * The key is first handled here for selection, back and scroll reset. It is then also
     * forwarded to whichever component matches the state after that handling.
     */
    protected final void keyPressed(int keyCode) {
        selectedIndex = menu.currentIndex;
        switch (keyCode) {
            case -6:
            case -5:
            case KEY_NUM5:
                // In touch mode, while a scroll is in progress, a select key finishes the scroll
                // instead of opening an entry.
                if ((ScrollState.scrollingUp || ScrollState.scrollingDown) && Navigator.touchMode) {
                    UiHelper.handleScrollSelect();
                    return;
                } else {
                    if (state == 0) {
                        if (mainMenu != null) {
                            selectedIndex = mainMenu.getSelectedIndex();
                        }
                        // Clears the shared screen before any entry sets a new title or opens a
                        // page.
                        navigator.screen.reset();
                        UiHelper.menuLevel = 1;
                        // Example: with backEnabled false, selecting the first visible entry gives
                        // 0, which becomes -1 and starts validation. The index is then reset to 0.
                        if (!backEnabled) {
                            selectedIndex--;
                        }
                        if (selectedIndex == -1) {
                            selectedIndex = 0;
                            EngineMidlet.validate(this);
                            
                        } else if (selectedIndex == 0) {
                            navigator.screen.setTitle(
                                    matchItems);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 1) {
                            String[] items = {"Calendar"};
                            navigator.screen.setTitle(
                                    items);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 2) {
                            String[] items = {"Group"};
                            navigator.screen.setTitle(
                                    items);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 3) {
                            navigator.screen.setTitle(
                                    teamItems);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 4) {
                            navigator.screen.setTitle(
                                    venueItems);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 6) {
                        	        navigator.screen.refresh();
                            
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 7) {
                            String[] items = { "World Clock" };
                            navigator.screen.setTitle(
                                    items);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 8) {
                            Navigator.showExtras();
                        } else if (selectedIndex == 9) {
                            EngineMidlet.showAbout(this);
                        } else if (selectedIndex == 10) {
                        	// The help page is rebuilt and the line height set to 0. paint leaves
                        	// that line height alone while state is 2.
                        	loadHelp();
                            ScrollState.setLineHeight(0);
                            state = 2;
                        } else if (selectedIndex == 5) {
                            String[] items = {"Soccer Fun"};
                            navigator.screen.setTitle(
                                    items);
                            navigateTo(selectedIndex);
                        } else if (selectedIndex == 11) {
                            // The session data is saved before exit so it survives the next
                            // launch.
                            navigator.screen.session.store.save(navigator.screen.session.data);
                            navigator.exit();
                        } 
                    }
                }
                break;
            case -7:
                // In the colour picker, -7 leaves for navigator.screen. Any other non-menu state
                // returns to the main menu, and the menu itself exits.
                if (state == 5) {
                    UiHelper.currentScreen = 14;
                    Navigator.show(navigator.screen);
                } else if (state != 0) {
                    InfoPage.active = false;
                    state = 0;
                } else if (state == 0) {
                    navigator.exit();
                }
                break;
            case -2:
            case -1:
                // These keys reset the shared scroll state; the key still goes on to the active
                // component below.
                ScrollState.reset();
                break;
        }
        if (state == 2) {
            infoPage.keyPressed(keyCode);
        } else if (state == 5) {
            backgroundPicker.keyPressed(keyCode);
        }
        // This is checked after the switch, so a key that just returned to state 0 is also passed
        // to the main menu. mainMenu must exist here.
        if (state == 0) {
            mainMenu.keyPressed(keyCode);
        }
        redraw();
    }

    /**
     * settingType decides the action. For the settings list, entry 3 opens the colour picker in
     * state 5, and other entries open that sub-setting. The other settings apply the chosen value.
     */
    private void handleOk() {
        int id = 0;
        // If no list exists the index stays 0.
        if (optionList != null) {
            id = optionList.getSelectedIndex();
        }
        System.out.println("call handle ok = " + settingType + "id = " + id);
        if (settingType == -1) {
            if (id == 3) {
                state = 5;
                Navigator.show(this);
            } else {
                form.deleteAll();
                showSettings(id);
            }
        } else if (settingType == 0) {
            privacyIndex = String.valueOf(id);
            System.out.println("image privacy = " + privacyIndex);
            if (privacyIndex.equals("0")) {
                privacyCode = "A";
                privacyLabel = "All";
            } else {
                privacyCode = "S";
                privacyLabel = "Self";
            }
            sendProfileUpdate(2);

        } else if (settingType == 1) {
            String oldPassword = oldPasswordField.getString();
            String newPassword = newPasswordField.getString();
            String verifyPassword = verifyPasswordField.getString();
            // A ServerClient is constructed before passwordStore is read, and the saved password
            // is compared with the old-password entry.
            new ServerClient(navigator, (byte) 0);
            String userPassword = ServerClient.passwordStore.read();
            if (oldPassword.equals(userPassword) && newPassword.equals(verifyPassword)) {
                MainCanvas.newPassword = newPassword;
                MainCanvas.oldPassword = oldPassword;
                sendProfileUpdate(1);
            } else {
                System.out.println("handleOk 3");
                // When both checks fail, the old-password message takes priority.
                if (!oldPassword.equals(userPassword)) {
                	navigator.screen.showMessage("", "Old Password Not Verified", this);
                } else {
                	navigator.screen.showMessage("", "New Password Not Match", this);
                }
            }
            System.gc();
        } else if (settingType == 2) {
            // The chosen index is stored as text, so showSettings can parse it back to preselect
            // it next time.
            signInStore.write(String.valueOf(id));
        	navigator.screen.showMessage("", "Sign in option changed", this);
        }
    }

    /**
     * 1 sends the password change (requestType 4), and 2 sends the privacy setting through the
     * profile URL (requestType 5). prepareUrl returning "Error" means there is no profile, and a
     * message is shown instead.
     */
    private void sendProfileUpdate(int id) {
    	navigator.screen.setBusy(false);
        if (id == 1) {
            String url = ServerClient.prepareUrl(loginUrl);
            if (url.equals("Error")) {
            	navigator.screen.showMessage("", "Profile Not created! Create your profile", this);
            } else {
                UiHelper.requestType = 4;
                navigator.screen.loadUrl(url);
            }
        } else if (id == 2) {
            String url = ServerClient.prepareUrl(createProfileUrl);
            if (url.equals("Error")) {
            	navigator.screen.showMessage("", "Profile Not created! Create your profile", this);
            } else {
                UiHelper.requestType = 5;
                navigator.screen.loadUrl(url);
            }
        }
    }
    private void navigateTo(int id) {
    	navigator.screen.open(id);
   }
 
    /**
     * serviceRepaints makes the paint finish before this returns, so the screen reflects the new
     * state at once.
     */
    private void redraw() {
        repaint();
        serviceRepaints();
    }
}
