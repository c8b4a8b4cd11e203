package VelreLia.Main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric loads the app's resources: cfg_routes inflates and holds its views with the
 * classes that cfg_routes casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void cfgRoutesInflates() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.cfg_routes, null);

        int[] swatches = { R.id.cfg_rwp_color2, R.id.cfg_rline_color2, R.id.cfg_rlineh_color2 };
        for (int id : swatches) assertNotNull((ImageView) root.findViewById(id));

        int[] values = { R.id.cfg_rwp_size2, R.id.cfg_rwpname_textsize2, R.id.cfg_rline_width2, R.id.cfg_rprox_width2 };
        for (int id : values) assertNotNull((TextView) root.findViewById(id));

        // toggle() shows the stored flag only if every box starts unchecked
        int[] boxes = { R.id.cfg_show_rwp_names, R.id.cfg_show_rwp_proximity, R.id.cfg_route_check90 };
        for (int id : boxes) assertFalse(((CheckBox) root.findViewById(id)).isChecked());

        int[] clicks = { R.id.cfg_rwp_color, R.id.cfg_rwp_size3, R.id.cfg_rwp_size4, R.id.cfg_rwpname_textsize3,
                R.id.cfg_rwpname_textsize4, R.id.cfg_rline_width3, R.id.cfg_rline_width4, R.id.cfg_rline_color,
                R.id.cfg_rlineh_color, R.id.cfg_rprox_width3, R.id.cfg_rprox_width4 };
        for (int id : clicks) assertNotNull(root.findViewById(id));
    }
}
