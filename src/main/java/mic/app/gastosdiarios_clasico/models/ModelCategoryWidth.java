package mic.app.gastosdiarios_clasico.models;

/**
 * A chart category with the width of its drawn label.
 */
public class ModelCategoryWidth {

    private final String category;
    private final int textWidth;

    public ModelCategoryWidth(String category, int textWidth) {
        this.category = category;
        this.textWidth = textWidth;
    }

    public String getCategory() {
        return category;
    }

    public int getTextWidth() {
        return textWidth;
    }
}
