/*
 * Holds the GL objects for drawing a texture into an offscreen framebuffer and reading back RGBA
 * pixels. init builds a pass-through shader program, an RGBA texture of width×height attached as
 * colour attachment 0 of a framebuffer, and two pixel-pack buffers of width*height*4 bytes each.
 * The fields are public, so the drawing and reading are done by callers through framebufferId, the
 * handles map, pboIds and pboIndex. init and release issue GL calls, so they must run on a thread
 * with a current context; the GLES30 calls there need ES 3.
 */
package com.netease.LSMediaCapture.video.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 把纹理画到帧缓冲再读回 RGBA: 帧缓冲、绘制程序和两个交替使用的 PBO.
 */
public class PboHelper {

    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";
    /**
     * The four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), which cover the whole viewport with two triangles.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Each texture corner pairs with the vertex at the same index, so (-1,-1) samples (0,0) and
     * (1,1) samples (1,1), drawing the texture unscaled and unflipped.
     */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public int width;
    public int height;
    public int framebufferId;
    /**
     * Keys are "program", "position", "inputTextureCoordinate" and "inputImageTexture", filled by
     * init and cleared by release.
     */
    public final Map<String, Integer> handles = new HashMap<>();
    public int[] pboIds;
    /**
     * Picks which of the two buffers in pboIds is in use; init resets it to 0.
     */
    public int pboIndex;
    /**
     * Starts true; init and release never change it.
     */
    public boolean pboSupported = true;
    /**
     * Cleared to null by both init and release.
     */
    public byte[] pixels;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;
    /**
     * The colour target of the framebuffer; it is owned here and deleted in release.
     */
    private int[] textureId;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        vertexBuffer = toBuffer(VERTICES);
        textureCoordBuffer = toBuffer(TEXTURE_COORDS);

        int program = GLES20.glCreateProgram();
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Flags the shaders for deletion; they stay alive while attached to the program and are
        // freed with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        handles.put("program", program);
        handles.put("position", GLES20.glGetAttribLocation(program, "position"));
        handles.put("inputTextureCoordinate", GLES20.glGetAttribLocation(program, "inputTextureCoordinate"));
        handles.put("inputImageTexture", GLES20.glGetUniformLocation(program, "inputImageTexture"));

        textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // A null data pointer only allocates width×height RGBA storage, leaving its contents
        // undefined until something is drawn into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        // Without mipmaps the default minifying filter would leave the texture incomplete in ES 2,
        // so both filters are set to GL_LINEAR.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        framebufferId = fbo[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId[0], 0);
        // Rebinds the default framebuffer, so callers must bind framebufferId themselves before
        // drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        pboIds = new int[2];
        GLES30.glGenBuffers(2, pboIds, 0);
        for (int id : pboIds) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, id);
            // Four bytes per RGBA pixel, for example 720×1280×4 = 3,686,400 bytes per buffer.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, width * height * 4, null, GLES30.GL_STATIC_READ);
        }
        // While a pack buffer is bound, glReadPixels writes into that buffer instead of client
        // memory, so it is unbound until a caller binds one.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        pboIndex = 0;
        pixels = null;
    }

    public void release() {
        if (pboIds != null) {
            GLES30.glDeleteBuffers(2, pboIds, 0);
            pboIds = null;
        }
        // 0 means no framebuffer exists, either because init never ran or because release already
        // deleted it.
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (textureId != null) {
            GLES20.glDeleteTextures(1, textureId, 0);
            textureId = null;
        }
        // Null when init never ran or release already cleared the map.
        Integer program = handles.get("program");
        if (program != null) {
            GLES20.glDeleteProgram(program);
        }
        handles.clear();
        pixels = null;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float, for example 8 floats take 32 bytes, in native order as GL reads
        // direct buffers; position(0) rewinds after put() advanced it so reads start at the first
        // value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
