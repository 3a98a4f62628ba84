/*
 * Bottom-sheet dialog shown after a PDF export. The caller gets it from newInstance and calls
 * setTitle and setOnClickListener before showing it. onViewCreated gives the content view a white
 * background with rounded top corners and wires three controls. onStart clears the sheet
 * container's own background so those corners stay visible. The export button runs the caller's
 * listener and then dismisses, the underlined protocol text opens a web page, and the close icon
 * dismisses.
 */
package im.maka.wenzy.base.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.base.template.bean.MyProjectModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.maka.core.constants.EnvironmentConfig;

import im.maka.wenzy.R;
import im.maka.wenzy.activity.WebViewActivity;
import im.maka.wenzy.base.utils.system.DisplayUtils;
import im.maka.wenzy.bean.Spec;

/**
 * 导出pdf成功
 */
public class ExportPdfSuccessDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read only in onViewCreated, so setTitle must be called before the view is created. A later
     * call does not update the text, and an empty or null title leaves the layout's own text.
     */
    private String title = "";
    private String content = "";
    private TextView mTitle;

    private TextView mExportPdf;
    private View.OnClickListener mOnClickListener;
    private ImageView ivClose;
    private TextView tvProtocol;
    public MyProjectModel mData;
    public Spec mSpec;


    public static ExportPdfSuccessDialogFragment newInstance() {
        return new ExportPdfSuccessDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_pdf_success_dialog, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the Material container that wraps the inflated view. Making it
        // transparent lets the rounded corners drawn in onViewCreated show through.
        getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        float cornerRadius = DisplayUtils.dp2px(12.0F);
        // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left. Here
        // both top corners get 12 dp and both bottom corners stay square.
        background.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        view.setBackground(background);

        mTitle = view.findViewById(R.id.tv_title);
        mExportPdf = view.findViewById(R.id.tv_export_pdf);
        tvProtocol = view.findViewById(R.id.tv_export_protocol);
        ivClose = view.findViewById(R.id.iv_close);

        if (title != null && !title.isEmpty()) {
            mTitle.setText(title);
        }

        mExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnClickListener must have been set via setOnClickListener before this click, or
                // this line throws NullPointerException. The dialog closes only after the listener
                // returns.
                mOnClickListener.onClick(v);
                dismiss();
            }
        });

        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing. The next line turns anti-aliasing back on.
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvProtocol.getPaint().setAntiAlias(true);

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webBaseUrl = EnvironmentConfig.getInstance().getWebBaseUrl();
                // The page URL is the environment's web base URL with "nwap/auditCriteria"
                // appended. The remaining arguments are passed through unchanged.
                WebViewActivity.launch(requireActivity(), webBaseUrl + "nwap/auditCriteria", "", false, false, 100);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the export button's dismiss(), this variant does not throw if the
                // activity has already saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
