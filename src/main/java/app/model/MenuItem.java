package app.model;

/**
 * A drawer menu entry: its title and icon drawable.
 */
public final class MenuItem {
    public final String title;
    public final int icon;

    public MenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
