package jp.co.evnotec.aws.ui.view;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.ui.model.ImageModel;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Image Content Provider: the machine images, with their kernel and ramdisk below them.
 */
public class ImageContentProvider extends ArrayContentProvider implements
		ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		// the message that stands in for an empty list is the one row
		if (inputElement instanceof String) {
			return new Object[] { inputElement };
		}
		return super.getElements(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		// The kernel always comes before the ramdisk. An image with neither gets no children.
		List<ImageModel> children = new ArrayList<ImageModel>();
		if (parentElement instanceof ImageModel) {
			ImageModel image = (ImageModel) parentElement;
			if (image.getKernel() != null) {
				children.add(image.getKernel());
			}
			if (image.getRamdisk() != null) {
				children.add(image.getRamdisk());
			}
		}
		return children.toArray();
	}

	/**
	 * No parent is tracked, so the same kernel or ramdisk model can show under every image that
	 * names it.
	 */
	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		// This builds the child list each time, which holds at most two entries.
		return getChildren(element).length > 0;
	}
}
