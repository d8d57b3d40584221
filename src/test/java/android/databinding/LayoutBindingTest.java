/*
 * Runs under Robolectric to check the data-binding setup. Every layout that DataBinderMapper knows
 * must inflate into a binding, and the large and xlarge qualifiers must select their own generated
 * binding classes.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.app.fluttr.makeyourmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    private LayoutInflater inflater() {
        // The AppTheme wrapper lets themed attributes in the layouts resolve while inflating.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        DataBinderMapper mapper = new DataBinderMapper();
        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            // The mapper keys layouts by the tag "layout/<name>_0", and a nonzero id means the
            // layout is bound.
            if (mapper.getLayoutId("layout/" + field.getName() + "_0") != 0) {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater(), field.getInt(null), null, false);
                assertNotNull(field.getName(), binding);
                mapped++;
            }
        }
        // This pins the number of bound layouts, so adding or dropping a bound layout changes it.
        assertEquals(54, mapped);
    }

    @Test
    public void largeScreensGetTheirOwnVariants() {
        // The qualifier must be set before inflating. The generated class name then ends in
        // LargeImpl or XlargeImpl.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(DataBindingUtil.inflate(inflater(), R.layout.fragment_request, null, false)
                .getClass().getSimpleName().endsWith("LargeImpl"));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(DataBindingUtil.inflate(inflater(), R.layout.fragment_congratulations, null, false)
                .getClass().getSimpleName().endsWith("XlargeImpl"));
    }
}
