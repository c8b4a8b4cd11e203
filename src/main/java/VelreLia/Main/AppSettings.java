package VelreLia.Main;

/**
 * The shared state under another name: every member is AppState's.
 */
public class AppSettings extends AppState {
}
