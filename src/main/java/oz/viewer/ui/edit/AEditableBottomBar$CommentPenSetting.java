/*
 * Declares per-pen color and thickness values addressed by a pen index, plus which pen is
 * selected, with matching setters.
 */
package oz.viewer.ui.edit;

public abstract interface AEditableBottomBar$CommentPenSetting
{
  public abstract int getColorValue(int penIndex);

  public abstract int getSelectedPen();

  public abstract int getThickValue(int penIndex);

  public abstract void setColorValue(int penIndex, int value);

  public abstract void setSelectedPen(int penIndex);

  public abstract void setThickValue(int penIndex, int value);
}
