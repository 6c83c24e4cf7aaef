/*
 * Carries out toolbar commands for the native controller, routing each call by its target overlay
 * and method id. run is the entry point. With no target it can only create a bottom toolbar, or
 * quietly accept a dispose. Ids 1001–2000 go to runViewerToolbar, ids from 2001 up go to
 * runBottomToolbar, and lower ids act on single buttons through the shared ToolbarManagerBase
 * lookup. Unhandled ids are logged through the controller. Only the navigator-enable query returns
 * a value; every other path returns null.
 */
package oz.viewer.ui.main.overlay;

class ANativeController$ExeToolbar extends ANativeController$Executeable {
    /**
     * Ids below 1001 work on any toolbar's buttons, 1001–1010 on the viewer toolbar and 2001–2004
     * on the bottom toolbar. run dispatches purely by these ranges, so a new id must stay inside
     * its group's range.
     */
    private static final int METHOD_CLEARTOOLBARBUTTON = 1002;
    private static final int METHOD_SETBUTTONENABLE = 1;
    private static final int METHOD_SETBUTTONSHOW = 3;
    private static final int METHOD_SETBUTTONVISIBLE = 2;
    private static final int METHOD_ADDTOOLBARBUTTON = 1001;
    private static final int METHOD_DISPOSE_TOOLBAR = 2002;
    private static final int METHOD_SETTOOLBARBUTTONVISIBLE = 1005;
    private static final int METHOD_SETTOOLBARBUTTONINFOENABLE = 1006;
    private static final int METHOD_SETCOMMENTBUTTONVISIBLE = 1003;
    private static final int METHOD_SETPARAMETERBUTTONVISIBLE = 1004;
    private static final int METHOD_CHANGETOOLBARBUTTON = 1007;
    private static final int METHOD_SETNAVIGATORBUTTONINFOENABLE = 1008;
    private static final int METHOD_SETNAVIGATORENABLE = 1009;
    private static final int METHOD_ISNAVIGATORENABLE = 1010;
    private static final int METHOD_CREATE_TOOLBAR = 2001;
    private static final int METHOD_INIT_INPUT_MODE = 2003;
    private static final int METHOD_SET_SHOW_INDEX = 2004;

    final ANativeController controller;

    ANativeController$ExeToolbar(ANativeController controller) {
        super(controller);
        this.controller = controller;
    }

    /**
     * Create and dispose share one path. Any existing bottom toolbar is first removed from the
     * parent, and only create then adds a fresh one, so creating over an existing toolbar replaces
     * it instead of adding a second.
     */
    private Object runBottomToolbar(ABottomToolbarManager pView, int lEventID, Object[] params) {
        switch (lEventID) {
            case METHOD_CREATE_TOOLBAR:
            case METHOD_DISPOSE_TOOLBAR:
                if (pView != null)
                    controller.getParent().removeOverlayObject(pView);
                if (lEventID == METHOD_CREATE_TOOLBAR) {
                    controller.getOZParent().addOverlayObject(new ABottomToolbarManager(controller.getOZParent()));
                }
                break;
            case METHOD_INIT_INPUT_MODE:
                // Adds two button infos, built with i = 0 and 1, each passed to addButton with 0
                // as its first argument.
                for (int i = 0; i < 2; i++) {
                    pView.addButton(0, new ABottomToolbarButtonInfo(pView, i));
                }
                break;
            case METHOD_SET_SHOW_INDEX:
                // params holds two Integer keys for the button lookup, followed by the Integer
                // show index.
                ABottomToolbarButtonInfo bi = (ABottomToolbarButtonInfo) pView.getButtonFromKey((Integer) params[0], (Integer) params[1]);
                bi.setShowIndex((Integer) params[2]);
                break;
            default:
                ANativeController.access$1300(controller, pView, lEventID, params);
        }

        return null;
    }

    private Object runViewerToolbar(AToolbarManager pView, int lEventID, Object[] params) {

        switch (lEventID) {
            case METHOD_CLEARTOOLBARBUTTON:
                pView.clearButton(2);
                break;
            case METHOD_SETCOMMENTBUTTONVISIBLE:
                pView.setButtonTypeVisibility(0, (Boolean) params[0]);
                break;
            case METHOD_SETPARAMETERBUTTONVISIBLE:
                pView.setButtonTypeVisibility(1, (Boolean) params[0]);
                break;
            case METHOD_SETTOOLBARBUTTONVISIBLE:
                // Button type 2 becomes visible only when the caller asks for it and the screen
                // tool is in hand mode; true while not in hand mode still hides it.
                pView.setButtonTypeVisibility(2, ((Boolean) params[0]) && controller.getOZParent().getScreenToolController().isHandMode());
                break;
            case METHOD_SETTOOLBARBUTTONINFOENABLE:
                // params[0] is the key within type 2 and params[1] the Boolean enable state; an
                // unknown key is ignored.
                AButtonInfo b = pView.getButtonFromKey(2, (Integer) params[0]);
                if (b != null)
                    b.setEnabled((Boolean) params[1]);
                break;
            case METHOD_SETNAVIGATORBUTTONINFOENABLE:
                controller.getOZParent().getNavigator().setButtonEnable((Integer) params[0], (Boolean) params[1]);
                break;
            case METHOD_CHANGETOOLBARBUTTON:
                // Looks the button up by the old key params[0], falling back to the new key
                // params[1], then gives it index params[1]. For example, 5 to 7 renumbers button
                // 5, or, if 5 is absent, reapplies 7 to an existing button 7.
                b = pView.getButtonFromKey(2, (Integer) params[0]);
                if (b == null)
                    b = pView.getButtonFromKey(2, (Integer) params[1]);
                if (b != null)
                    b.setIndex((Integer) params[1]);
                break;
            case METHOD_ADDTOOLBARBUTTON:
                pView.addToolbarButton((Integer) params[0], (Integer) params[1]);
                break;
            case METHOD_SETNAVIGATORENABLE:
                controller.getOZParent().getNavigator().setEnable((Boolean) params[0]);
                break;
            case METHOD_ISNAVIGATORENABLE:
                // This is the only case that returns a value: a Boolean, which the controller's
                // executeInt turns into 1 or 0.
                return controller.getOZParent().getNavigator().isEnable();
            default:
                ANativeController.access$1300(controller, pView, lEventID, params);
        }

        return null;
    }

    @Override
    public Object run(OverlayObject pView, int lEventID, Object[] params) {
        // Without a target only create can go ahead, since it builds the toolbar itself. Dispose
        // of a missing toolbar does nothing, and any other method logs that target 11 must be
        // created first. A non-null target that is not a ToolbarManagerBase skips every branch,
        // and the call returns null.
        if (pView == null) {
            if (lEventID == METHOD_CREATE_TOOLBAR) {
                runBottomToolbar(null, lEventID, params);
            } else if (lEventID != METHOD_DISPOSE_TOOLBAR) {
                controller.executeErrorNeedCreate(11, lEventID);
            }
        } else if (pView instanceof ToolbarManagerBase) {
            if (lEventID >= METHOD_ADDTOOLBARBUTTON && lEventID < METHOD_CREATE_TOOLBAR) {
                return runViewerToolbar((AToolbarManager) pView, lEventID, params);
            } else if (lEventID >= METHOD_CREATE_TOOLBAR) {
                runBottomToolbar((ABottomToolbarManager) pView, lEventID, params);
            } else {
                // Ids 1–3 take params[0] and params[1] as the button lookup keys and params[2] as
                // the new state: an Integer visibility, a Boolean enable flag, or a Boolean
                // show/hide choice.
                ToolbarManagerBase toolbar = (ToolbarManagerBase) pView;

                AButtonInfo b;
                switch (lEventID) {
                    case METHOD_SETBUTTONVISIBLE:
                        b = toolbar.getButtonFromKey((Integer) params[0], (Integer) params[1]);
                        b.setVisibility((Integer) params[2]);
                        break;
                    case METHOD_SETBUTTONENABLE:
                        b = toolbar.getButtonFromKey((Integer) params[0], (Integer) params[1]);
                        b.setEnabled((Boolean) params[2]);
                        break;
                    case METHOD_SETBUTTONSHOW:
                        b = toolbar.getButtonFromKey((Integer) params[0], (Integer) params[1]);
                        if ((Boolean) params[2])
                            b.show();
                        else
                            b.hide();
                        break;
                    default:
                        ANativeController.access$1300(controller, toolbar, lEventID, params);
                        break;
                }


            }
        }
        return null;
    }
}
