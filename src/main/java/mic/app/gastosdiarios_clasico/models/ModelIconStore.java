package mic.app.gastosdiarios_clasico.models;

/**
 * One icon pack of the store: its Play product id, its name, its image and whether it is bought.
 */
public class ModelIconStore {
    private final String id;
    private final String name;
    private final int image;
    private boolean purchased;

    public ModelIconStore(String id, String name, int image, boolean purchased) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.purchased = purchased;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
