/*
 * Stand-in for a missing class of the report viewer SDK: the editor's constants (Size, Image).
 */
package oz.viewer.ui.edit;

public class AEditableConst extends AEditableConstBase {
}
