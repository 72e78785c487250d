/*
 * The five click callbacks that the bound layouts call on their view model; what each click does
 * is left to the implementation.
 */
package ul;

/**
 * The view model that the map, POI details, toolbar and home layouts bind as {@code viewModel}:
 * the clicks their views hand on.
 */
public interface DataModel {
    void onTitleClicked();

    void onIconClicked();

    void onButtonClick();

    void onMyLocationButtonClick();

    void onFabClick();
}
