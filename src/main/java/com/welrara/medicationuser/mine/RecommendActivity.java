package com.welrara.medicationuser.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.uploadfile.utils.Config;
import com.common.utils.EmptyUtils;
import com.common.utils.SPUtils;
import com.welrara.medicationuser.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * <p>推广二维码</p>
 * The user's promotion code (the 耀耀号 kept at login), as a QR code and as text.
 */
public class RecommendActivity extends BaseMvpActivity {

    /** Pixels per QR module of the drawn code. */
    private static final int MODULE_PIXELS = 12;

    private ImageView ivQrcode;
    private TextView tvCode;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("推广二维码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_qrcode;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        ivQrcode = findViewById(R.id.iv_qrcode);
        tvCode = findViewById(R.id.tv_code);
    }

    @Override
    protected void doLogicFunc() {
        String code = SPUtils.getShareString(Config.YAOYAOHAO);
        UserBean user = DataCenter.getInstance().getUserBean();
        if (EmptyUtils.isEmpty(code) && user != null) {
            code = user.appUserNo;
        }
        if (EmptyUtils.isEmpty(code)) {
            statusEmpty();
            return;
        }
        setTextView(tvCode, "我的推广码：" + code);
        boolean[][] modules = QrCode.encode(code.getBytes(StandardCharsets.UTF_8));
        if (modules != null) {
            ivQrcode.setImageBitmap(toBitmap(modules));
        }
        statusContent();
    }

    /**
     * Black modules on white, with the 4-module quiet zone around them.
     */
    private static Bitmap toBitmap(boolean[][] modules) {
        int border = 4;
        int side = (modules.length + border * 2) * MODULE_PIXELS;
        int[] pixels = new int[side * side];
        Arrays.fill(pixels, Color.WHITE);
        for (int y = 0; y < modules.length; y++) {
            for (int x = 0; x < modules.length; x++) {
                if (!modules[y][x]) {
                    continue;
                }
                for (int dy = 0; dy < MODULE_PIXELS; dy++) {
                    int row = (y + border) * MODULE_PIXELS + dy;
                    int from = row * side + (x + border) * MODULE_PIXELS;
                    Arrays.fill(pixels, from, from + MODULE_PIXELS, Color.BLACK);
                }
            }
        }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    /**
     * A small QR code encoder: byte mode, error correction level L, versions 1 to 5 (up to 106
     * bytes), the mask chosen by the standard's penalty rules.
     */
    static final class QrCode {

        /** Data codewords and error correction codewords per version (index 1..5), level L. */
        private static final int[] DATA_CODEWORDS = {0, 19, 34, 55, 80, 108};
        private static final int[] EC_CODEWORDS = {0, 7, 10, 15, 20, 26};
        /** Level L in the format information. */
        private static final int EC_LEVEL_BITS = 1;

        private final int size;
        private final boolean[][] modules;
        private final boolean[][] function;

        private QrCode(int version) {
            size = version * 4 + 17;
            modules = new boolean[size][size];
            function = new boolean[size][size];
        }

        /**
         * The modules (true = dark) by row then column, or null when the data is too long.
         */
        static boolean[][] encode(byte[] data) {
            int version = 1;
            while (version < DATA_CODEWORDS.length && 4 + 8 + data.length * 8 > DATA_CODEWORDS[version] * 8) {
                version++;
            }
            if (version >= DATA_CODEWORDS.length) {
                return null;
            }
            byte[] codewords = codewords(data, version);
            QrCode best = null;
            int bestPenalty = Integer.MAX_VALUE;
            for (int mask = 0; mask < 8; mask++) {
                QrCode qr = new QrCode(version);
                qr.drawFunctionPatterns(version);
                qr.drawData(codewords);
                qr.applyMask(mask);
                qr.drawFormat(mask);
                int penalty = qr.penalty();
                if (penalty < bestPenalty) {
                    bestPenalty = penalty;
                    best = qr;
                }
            }
            return best.modules;
        }

        /**
         * Mode, length, data, terminator and padding, then the error correction codewords.
         */
        static byte[] codewords(byte[] data, int version) {
            int capacity = DATA_CODEWORDS[version];
            byte[] out = new byte[capacity + EC_CODEWORDS[version]];
            int bit = 0;
            bit = putBits(out, bit, 0x4, 4);
            bit = putBits(out, bit, data.length, 8);
            for (byte b : data) {
                bit = putBits(out, bit, b & 0xFF, 8);
            }
            // Terminator (up to 4 zero bits) and the rest of the byte are already zero.
            int index = (Math.min(bit + 4, capacity * 8) + 7) / 8;
            for (int pad = 0; index < capacity; index++, pad++) {
                out[index] = (byte) (pad % 2 == 0 ? 0xEC : 0x11);
            }
            byte[] ec = reedSolomon(Arrays.copyOf(out, capacity), EC_CODEWORDS[version]);
            System.arraycopy(ec, 0, out, capacity, ec.length);
            return out;
        }

        private static int putBits(byte[] out, int bit, int value, int count) {
            for (int i = count - 1; i >= 0; i--, bit++) {
                if (((value >>> i) & 1) != 0) {
                    out[bit / 8] |= (byte) (0x80 >>> (bit % 8));
                }
            }
            return bit;
        }

        /**
         * The remainder of data(x)·x^n divided by the generator (x-α^0)…(x-α^(n-1)) over GF(256).
         */
        static byte[] reedSolomon(byte[] data, int n) {
            int[] generator = new int[n];
            generator[n - 1] = 1;
            int root = 1;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    generator[j] = multiply(generator[j], root) ^ (j + 1 < n ? generator[j + 1] : 0);
                }
                root = multiply(root, 2);
            }
            int[] remainder = new int[n];
            for (byte b : data) {
                int factor = (b & 0xFF) ^ remainder[0];
                System.arraycopy(remainder, 1, remainder, 0, n - 1);
                remainder[n - 1] = 0;
                for (int j = 0; j < n; j++) {
                    remainder[j] ^= multiply(generator[j], factor);
                }
            }
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                out[i] = (byte) remainder[i];
            }
            return out;
        }

        private static int multiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z & 0xFF;
        }

        private void set(int x, int y, boolean dark) {
            modules[y][x] = dark;
            function[y][x] = true;
        }

        private void drawFunctionPatterns(int version) {
            for (int i = 0; i < size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            drawFinder(3, 3);
            drawFinder(size - 4, 3);
            drawFinder(3, size - 4);
            if (version > 1) {
                int center = size - 7;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(center + dx, center + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
            // Reserve the format areas (drawn for real once the mask is known).
            drawFormat(0);
        }

        /**
         * The 7×7 finder centred on (x, y) with its light separator.
         */
        private void drawFinder(int x, int y) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int xx = x + dx;
                    int yy = y + dy;
                    if (xx >= 0 && xx < size && yy >= 0 && yy < size) {
                        int dist = Math.max(Math.abs(dx), Math.abs(dy));
                        set(xx, yy, dist != 2 && dist != 4);
                    }
                }
            }
        }

        /**
         * Both copies of the 15 format bits (level and mask with their BCH code), and the dark
         * module.
         */
        private void drawFormat(int mask) {
            int data = EC_LEVEL_BITS << 3 | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                set(8, i, bit(bits, i));
            }
            set(8, 7, bit(bits, 6));
            set(8, 8, bit(bits, 7));
            set(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                set(size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(8, size - 15 + i, bit(bits, i));
            }
            set(8, size - 8, true);
        }

        private static boolean bit(int value, int i) {
            return ((value >>> i) & 1) != 0;
        }

        /**
         * The codewords' bits in the zigzag order: two columns at a time from the right, up and
         * down in turn, skipping the vertical timing column.
         */
        private void drawData(byte[] codewords) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                boolean upward = ((right + 1) & 2) == 0;
                for (int step = 0; step < size; step++) {
                    int y = upward ? size - 1 - step : step;
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        if (!function[y][x] && i < codewords.length * 8) {
                            modules[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                            i++;
                        }
                    }
                }
            }
        }

        private void applyMask(int mask) {
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean invert;
                    switch (mask) {
                        case 0: invert = (x + y) % 2 == 0; break;
                        case 1: invert = y % 2 == 0; break;
                        case 2: invert = x % 3 == 0; break;
                        case 3: invert = (x + y) % 3 == 0; break;
                        case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                        case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                        case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                        default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                    }
                    if (invert && !function[y][x]) {
                        modules[y][x] = !modules[y][x];
                    }
                }
            }
        }

        /**
         * The standard's four penalties: long runs, 2×2 blocks, finder-like patterns and the
         * dark / light balance.
         */
        private int penalty() {
            int total = 0;
            int dark = 0;
            for (int a = 0; a < size; a++) {
                boolean[] row = new boolean[size];
                boolean[] column = new boolean[size];
                for (int b = 0; b < size; b++) {
                    row[b] = modules[a][b];
                    column[b] = modules[b][a];
                    if (row[b]) {
                        dark++;
                    }
                }
                total += linePenalty(row) + linePenalty(column);
            }
            for (int y = 0; y + 1 < size; y++) {
                for (int x = 0; x + 1 < size; x++) {
                    boolean c = modules[y][x];
                    if (c == modules[y][x + 1] && c == modules[y + 1][x] && c == modules[y + 1][x + 1]) {
                        total += 3;
                    }
                }
            }
            int percent = dark * 100 / (size * size);
            total += Math.abs(percent - 50) / 5 * 10;
            return total;
        }

        private static final boolean[] FINDER_LIKE = {true, false, true, true, true, false, true};

        private static int linePenalty(boolean[] line) {
            int penalty = 0;
            int run = 1;
            for (int i = 1; i <= line.length; i++) {
                if (i < line.length && line[i] == line[i - 1]) {
                    run++;
                } else {
                    if (run >= 5) {
                        penalty += run - 2;
                    }
                    run = 1;
                }
            }
            for (int i = 0; i + FINDER_LIKE.length <= line.length; i++) {
                boolean match = true;
                for (int j = 0; j < FINDER_LIKE.length && match; j++) {
                    match = line[i + j] == FINDER_LIKE[j];
                }
                if (match && (lightRun(line, i - 4, i) || lightRun(line, i + 7, i + 11))) {
                    penalty += 40;
                }
            }
            return penalty;
        }

        /**
         * True when [from, to) is light, counting the outside of the symbol as light.
         */
        private static boolean lightRun(boolean[] line, int from, int to) {
            for (int i = from; i < to; i++) {
                if (i >= 0 && i < line.length && line[i]) {
                    return false;
                }
            }
            return true;
        }
    }
}
