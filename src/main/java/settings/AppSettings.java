package settings;

/** Settings fetched for the app from its crash-reporting backend. */
public class AppSettings {
}
