package ad.bridge;

/**
 * The current user. The app has no sign-in, so this is always the guest ("travel") user, who has
 * no user id, gender or yid.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isTravel() {
        return true;
    }

    public String getUserId() {
        return "";
    }

    public String getGender() {
        return "";
    }

    public String getYid() {
        return "";
    }
}
