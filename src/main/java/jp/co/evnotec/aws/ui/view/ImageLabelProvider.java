/*
 * Supplies the icon and cell text for machine-image rows in a table viewer. Icons appear only in
 * the first column and are chosen by the image's type string. Text columns 0 to 4 show the id,
 * name, architecture, platform and owner.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.ImageModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Image Label Provider.
 * 
 * 
 */
public class ImageLabelProvider extends LabelProvider implements ITableLabelProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.
	 * lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Only the first column carries an icon. Other columns, non-ImageModel elements and types
		// other than machine, kernel or ramdisk all get null.
		if (columnIndex == 0) {
			if (element instanceof ImageModel) {
				ImageModel image = (ImageModel) element;
				if ("machine".equals(image.getType())) { //$NON-NLS-1$
					return Activator.getDefault().getImage("icons/image.png"); //$NON-NLS-1$
				}
				if ("kernel".equals(image.getType())) { //$NON-NLS-1$
					return Activator.getDefault().getImage("icons/kernel.png"); //$NON-NLS-1$
				}
				if ("ramdisk".equals(image.getType())) { //$NON-NLS-1$
					return Activator.getDefault().getImage("icons/ramdisk.png"); //$NON-NLS-1$
				}
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang
	 * .Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// A plain String element is shown as-is in the first column; in any other column it falls
		// through to null.
		if (element instanceof String && columnIndex == 0) {
			return (String) element;
		}
		if (element instanceof ImageModel) {
			ImageModel image = (ImageModel) element;

			switch (columnIndex) {
			case 0:
				return image.getImageId();
			case 1:
				return image.getImageName();
			case 2:
				return image.getArchitecture();
			case 3:
				return image.getPlatform();
			case 4:
				return image.getImageOwner();
			}
		}
		// Reached for unknown element types and for column indexes beyond 4.
		return null;
	}
}
