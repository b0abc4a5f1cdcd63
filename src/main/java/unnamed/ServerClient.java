/*
 * Collects a user profile in a form and sends it to the portal through ContentCanvas's request
 * thread. Name, e-mail and password are kept in three preference stores shared with other screens.
 * commandAction checks the fields, saves them and requests the profile URL with request type 3.
 * prepareUrl fills the URL's placeholders from those stores and from MainCanvas's values, encoding
 * each one for a query string.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ServerClient implements CommandListener {
    public static PreferenceStore passwordStore = new PreferenceStore(null, "password"),
            nameStore = new PreferenceStore(null, "userName"), mailStore = new PreferenceStore(null, "userMail");
    private String createProfileUrl = "http://www.sportsportal.example/SuperSports/CreateUsrProfile.aspx?UserId=xx&UsrMailId=xx&CAttr=xx&Pwd=xx";
    private Navigator navigator;
    private Form form;
    private TextField nameField, mailField, passwordField;
    private Command okCommand = new Command("Ok", Command.OK, 5), backCommand = new Command("Back", Command.BACK, 0);

    // type 1 asks for the profile
    public ServerClient(Navigator navigator, byte type) {
        this.navigator = navigator;
        if (type == 1) {
            form = new Form("Create Profile");
            // Name and e-mail are prefilled from earlier entries, while the password starts empty.
            nameField = new TextField("Name :", nameStore.read(), 50, TextField.ANY);
            mailField = new TextField("Email ID :", mailStore.read(), 50, TextField.EMAILADDR);
            passwordField = new TextField("Password :", "", 50, TextField.PASSWORD);
            form.append(nameField);
            form.append(mailField);
            form.append(passwordField);
            form.addCommand(okCommand);
            form.addCommand(backCommand);
            form.setCommandListener(this);
            Navigator.show(form);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            Navigator.show(navigator.screen);
        } else if (command == null) {
            Navigator.show(form);
        } else if (nameField.getString().length() == 0 || mailField.getString().length() == 0 || passwordField.getString().length() == 0) {
            // Passing this makes the message's OK return to the form with the entries kept.
            navigator.screen.showMessage("", "Enter Name, Email ID and Password", this);
        } else {
            // The values are stored first because prepareUrl reads them back from the stores.
            nameStore.write(nameField.getString());
            mailStore.write(mailField.getString());
            passwordStore.write(passwordField.getString());
            UiHelper.requestType = 3;
            navigator.screen.loadUrl(prepareUrl(createProfileUrl));
        }
    }

    // fills each xx of the url from the profile and MainCanvas's values; "Error" when no profile was created
    public static String prepareUrl(String url) {
        String name = nameStore.read();
        if (name.length() == 0) return "Error";
        StringBuffer prepared = new StringBuffer();
        int start = 0, at;
        while ((at = url.indexOf("=xx", start)) >= 0) {
            // The key is the text after the last '?' or '&' before "=xx", e.g. "UsrMailId"; a key
            // not listed, such as "UserId", gets the name.
            String key = url.substring(Math.max(url.lastIndexOf('?', at), url.lastIndexOf('&', at)) + 1, at);
            String value = key.equals("UsrMailId") ? mailStore.read() : key.equals("oldPwd") ? MainCanvas.oldPassword
                    : key.equals("newPwd") ? MainCanvas.newPassword : key.equals("CAttr") ? MainCanvas.privacyCode
                    : key.equals("Pwd") ? passwordStore.read() : name;
            // Keeps the text up to and including '=' and adds the encoded value; start then skips
            // the two x's, so "UserId=xx" with the name "Ann Lee" becomes "UserId=Ann%20Lee".
            prepared.append(url.substring(start, at + 1)).append(encode(value));
            start = at + 3;
        }
        return prepared.append(url.substring(start)).toString();
    }

    private static String encode(String value) {
        StringBuffer encoded = new StringBuffer();
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (Exception ex) {
            bytes = value.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || b == '-' || b == '_' || b == '.') {
                encoded.append((char) b);
            } else {
                // Other bytes are percent-encoded; or-ing with 0x100 forces three hex digits, and
                // dropping the first keeps a leading zero: space, 0x20, becomes "120" and then
                // "%20".
                encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
            }
        }
        return encoded.toString();
    }
}
