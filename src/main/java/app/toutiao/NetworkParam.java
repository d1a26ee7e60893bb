package app.toutiao;

public class NetworkParam {
    private final String name;
    private final String value;

    public NetworkParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
