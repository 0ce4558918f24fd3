/*
 * execute forwards every action to the abstract _execute, while search, category search, tab moves
 * and QR scanning do nothing unless a subclass overrides them.
 */
package net.sytador.common.utils;

public abstract class StyleSchemeController extends SchemeActionController {

    @Override
    public void execute(String action, String url) {
        _execute(action, url);
    }

    @Override
    public void search(String query) {
    }

    @Override
    public void searchCategory(CategoryInfoEntity categoryInfo) {
    }

    @Override
    public void moveTab(String tag, String url){
    }

    @Override
    public void executeScanQR(){
    }

    public abstract void _execute(String action, String url);
}
