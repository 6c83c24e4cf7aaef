/*
 * Stand-in for the report viewer SDK's editor constants. Callers name the sizes both as
 * AEditableConst.Size and as AEditableConst$Size; a class nested in AEditableConst itself would
 * clash with the second name, so the nested one lives here and extends the other.
 */
package oz.viewer.ui.edit;

public class AEditableConstBase {

	public static class Size extends AEditableConst$Size {
	}
}
