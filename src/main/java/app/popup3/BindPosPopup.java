package app.popup3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import k.z.c.i_2;
import s.a.c;

public final class BindPosPopup extends c {
    public TextView bindButton;

    public BindPosPopup(Context context) {
        super(context);
        i_2.d(context, "context");
        // Centered popup whose one button routes to the SN binding screen and closes.
        e(17);
        View bindView = b(2131297122);
        i_2.a(bindView, "findViewById(R.id.tvBind)");
        bindButton = (TextView) bindView;
        initListeners();
    }

    public final void initListeners() {
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                h.b.a.a.e.a.b().a("/machine/bindSn").t();
                BindPosPopup.this.l();
            }
        });
    }

    @Override
    public View d() {
        View contentView = a(2131493111);
        i_2.a(contentView, "createPopupById(R.layout.popup_bind_pos)");
        return contentView;
    }
}
