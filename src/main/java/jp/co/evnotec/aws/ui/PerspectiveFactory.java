/*
 * Lays out the plug-in's perspective with the editor area hidden, placing every view relative to
 * it or to a view already added.
 */
package jp.co.evnotec.aws.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PerspectiveFactory implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);

		// For a TOP split the new part takes the ratio, so the image and security group folder
		// gets 40% of the height.
		IFolderLayout folderMain = layout.createFolder("jp.co.evnotec.aws.ui.main", IPageLayout.TOP, 0.4f, IPageLayout.ID_EDITOR_AREA);
		folderMain.addView("jp.co.evnotec.aws.ui.view.images");
		folderMain.addView("jp.co.evnotec.aws.ui.view.security.group");

		// The elastic IP view takes the left 30%; key pairs then split that column in half below
		// it.
		layout.addView("jp.co.evnotec.aws.ui.view.elasticip", IPageLayout.LEFT , 0.3f , IPageLayout.ID_EDITOR_AREA);
		layout.addView("jp.co.evnotec.aws.ui.view.keypairs", IPageLayout.BOTTOM, .5f, "jp.co.evnotec.aws.ui.view.elasticip");
		// For BOTTOM the reference keeps the ratio: the area above keeps 40% and instances get
		// 60%; the progress view then takes the last 20% under instances.
		layout.addView("jp.co.evnotec.aws.ui.view.instances", IPageLayout.BOTTOM, .4f, IPageLayout.ID_EDITOR_AREA);
		layout.addView("org.eclipse.ui.views.ProgressView", IPageLayout.BOTTOM , .8f, "jp.co.evnotec.aws.ui.view.instances");
	}

}
