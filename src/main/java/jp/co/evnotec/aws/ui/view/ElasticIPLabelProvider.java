/*
 * Supplies the table cell text and icon for Elastic IP rows. Column 0 shows the IP address with an
 * icon, and column 1 shows the associated instance ID. Any other column or element type gets null
 * text and no image.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.ElasticIPModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Elastic-IP部品ラベルプロバイダ.
 */
public class ElasticIPLabelProvider
        extends LabelProvider
        implements ITableLabelProvider {

    public Image getColumnImage(Object element, int columnIndex) {
        if(columnIndex == 0 && element instanceof ElasticIPModel) {
            // The icon is looked up through the plug-in activator by its bundle-relative path.
            return Activator.getDefault().getImage("icons/ip.png");
        }
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        if (element instanceof ElasticIPModel) {
            ElasticIPModel model = (ElasticIPModel)element;
            switch(columnIndex) {
                case 0:
                    return model.getIp();
                case 1:
                    return model.getInstanceId();
            }
        }
        // Reached for elements that are not ElasticIPModel and for columns other than 0 and 1.
        return null;
    }

}
