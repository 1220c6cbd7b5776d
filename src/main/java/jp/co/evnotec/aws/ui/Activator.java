/*
 * Plug-in activator that keeps the running instance in a static field between start and stop,
 * hands out icon images through the plug-in's image registry, and holds the single
 * EC2ServiceProvider the UI shares. getProvider builds that provider lazily through connect, which
 * rebuilds it from the plug-in preference store and reports a failed connection in an error
 * dialog.
 */
package jp.co.evnotec.aws.ui;

import jp.co.evnotec.aws.core.CoreException;
import jp.co.evnotec.aws.core.EC2ServiceProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "jp.co.evnotec.aws.ui";

	private static Activator plugin;

	private EC2ServiceProvider provider;

	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds and cleared before super.stop, so getDefault returns
		// null outside the plug-in's active life.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault(){
		return plugin;
	}

	public boolean connect(){
		// The field is assigned before getEC2 is tried, so it stays non-null even when connecting
		// fails, and getProvider will not call connect again afterwards.
		provider = new EC2ServiceProvider(getPreferenceStore());
		try {
			provider.getEC2();
		} catch (final CoreException e) {
			// jobs connect too: the workbench window and dialogs are only reachable from the UI thread
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.getString("Activator.1"), e.getMessage());
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Returns the image of an icon of this plug-in, created once and disposed with the plug-in.
	 */
	public Image getImage(String path){
		ImageRegistry registry = getImageRegistry();
		if ( registry.get(path) == null ){
			registry.put(path, imageDescriptorFromPlugin(PLUGIN_ID, path));
		}
		return registry.get(path);
	}

	public EC2ServiceProvider getProvider(){
		// Lazy connect on first use; a failed connect still leaves a provider to return.
		if ( provider == null ){
			connect();
		}
		return provider;
	}
}
