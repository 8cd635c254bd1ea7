/*
 * An immutable share target: a numeric id, a label, a name and an int icon, all set once in the
 * constructor. The id, label and icon have getters.
 */
package cn.sharesdk.customshare;

/**
 * A share target as the share panel lists it.
 */
public class Platform {

    private final int id;
    private final String label;
    private final String name;
    private final int icon;

    public Platform(int id, String label, String name, int icon) {
        this.id = id;
        this.label = label;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }
}
