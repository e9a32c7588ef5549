package com.cylavan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylavan.activities.RestorantDetails;
import com.cylavan.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Device device = new Device();
        AppUtils.setUserId(RuntimeEnvironment.getApplication(), "1");
        AppUtils.setUserData(RuntimeEnvironment.getApplication(),
                "{\"id\":\"1\",\"refercode\":\"RAHUL1\",\"name\":\"Rahul\",\"mobileNo\":\"9876543210\"}");
        device.launch();
        device.start(RestorantDetails.class, new Intent().putExtra("id", "1").putExtra("is_wrong_side", "0"));
        p(device);
        RecyclerView list = (RecyclerView) device.view(R.id.rvRecommended);
        System.out.println("rows " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) System.out.println(i + " " + Device.texts(Device.row(list, i)));
        device.clickRow(R.id.rvRecommended, 0, R.id.imgPlus);
        device.clickRow(R.id.rvRecommended, 1, R.id.imgPlus);
        p(device);
        device.click(R.id.llCart);
        p(device);
        device.click(R.id.btnNext);
        p(device);
    }
    void p(Device d) {
        System.out.println("== " + d.current().getClass().getSimpleName() + " " + Device.texts(d.current().getWindow().getDecorView()) + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
