/*
 * Show/dismiss contract for a popup list exposing its controller.
 */
package unnamed;

public interface Dropdown {
  void dismiss();

  DropDownList getController();

  boolean isShowing();

  void show();
}
