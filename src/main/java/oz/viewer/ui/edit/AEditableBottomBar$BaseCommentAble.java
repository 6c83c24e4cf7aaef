/*
 * Supplies zero defaults for the pen settings of AEditableBottomBar$CommentPenSetting and for the
 * memo getters: every getter returns 0, and the setters and updateMemoSetting do nothing.
 * AEditableBottomBar keeps an instance of this type as its comment toolbar.
 */
package oz.viewer.ui.edit;

public class AEditableBottomBar$BaseCommentAble extends AEditableBottomBar$CommentAble implements AEditableBottomBar$CommentPenSetting, AEditableBottomBar$CommentMemoSetting
{
  public AEditableBottomBar$BaseCommentAble()
  {
  }

  /**
   * penIndex is not read, so every pen reports color 0.
   */
  public int getColorValue(int penIndex)
  {
    return 0;
  }

  public int getMemoBackGroundAlpha()
  {
    return 0;
  }

  public int getMemoFillColor()
  {
    return 0;
  }

  public int getMemoFontColor()
  {
    return 0;
  }

  public int getMemoFontSize()
  {
    return 0;
  }

  public int getMemoFontStyle()
  {
    return 0;
  }

  public int getMemoHalign()
  {
    return 0;
  }

  public int getMemoTransParent()
  {
    return 0;
  }

  public int getMemoValign()
  {
    return 0;
  }

  public int getSelectedPen()
  {
    return 0;
  }

  public int getThickValue(int penIndex)
  {
    return 0;
  }

  public void setColorValue(int penIndex, int value)
  {
  }

  public void setSelectedPen(int penIndex)
  {
  }

  public void setThickValue(int penIndex, int value)
  {
  }

  public void updateMemoSetting()
  {
  }
}
