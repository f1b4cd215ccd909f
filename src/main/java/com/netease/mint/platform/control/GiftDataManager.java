/*
 * Downloads gift resource zips, unpacks them on a shared thread pool, and keeps the extracted
 * folders on disk so later requests can be answered without the network. Preview and advance gifts
 * are stored per URL, in folders named by the URL's MD5 under previewGifts and advanceGifts. Whole
 * gift packages are split into per-id folders under runDirGifts. An inherited list of URLs marks
 * downloads in flight: each URL is added before a request and removed in onSuccess or onFailure,
 * and a URL already in the list is not requested again. makeSureGitLatest compares server versions
 * with each id's config.json and fetches only newer packages, or fetches the full package when no
 * config exists yet.
 */
package com.netease.mint.platform.control;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;
import com.netease.mint.platform.data.bean.bussiness.GiftConfigBean;
import com.netease.mint.platform.data.bean.bussiness.GiftPackageConfigBean;
import com.netease.mint.platform.data.bean.bussiness.GiftPackageUrlBean;
import com.netease.mint.platform.download.FileRequester;
import com.netease.mint.platform.download.MintFileCallBack;
import com.netease.mint.platform.download.UpZipThreadPool;
import com.netease.mint.platform.download.ZipUtil;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.EncrypUtil;
import com.netease.mint.tools.SortUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GiftDataManager extends MintFileDir{
	private static final String TAG = "GiftDataManager";
	/**
	 * Holds one unpacked folder per preview URL, named by that URL's MD5, which
	 * getPreviewAnimateImgBean reads as a list of frames.
	 */
	public static final String previewGifts = runDir + File.separator + "preview_gifts";
	public static final String advanceGifts = runDir + File.separator + "advance_gifts";

	/**
	 * Whether this file exists decides whether makeSureGitLatest compares per-id versions or
	 * downloads the full package.
	 */
	public static final String runFileGiftsConfig = runDirGifts + File.separator + "config.json";

	// 加载礼物，并解压缩
	public void loadAdvanceDataByUrl(String url, final int type, final GiftDownListener<AdvanceGiftBean> advanceGiftBeanGiftDownListener) {
		// The steps are a cache check on disk, then a download, then unzip and move, and the
		// listener is called after any of them ends.
		ensureDirExists(new File(advanceGifts));
		// A URL already being downloaded returns at once, and the listener is not called for this
		// second request.
		if(list.contains(url)){
			return;
		}
		if(url == null){
			return;
		}
		// The MD5 of the URL gives a stable folder name, so the same URL always maps to the same
		// cached directory under advanceGifts.
		final String md5Name = EncrypUtil.encryptedToMD5(url);
		// The URL is split at its last slash, e.g. "x/y/gift.zip" gives baseUrl "x/y" and fileName
		// "gift.zip"; a URL without any slash is dropped.
		int i = url.lastIndexOf('/');
		if (i < 0) {
			return;
		}
		String baseUrl = url.substring(0, i);
		final String fileName = url.substring(i + 1, url.length());
		Log.d("GiftDataManager","load: baseUrl =" + baseUrl);
		Log.d("GiftDataManager","fileName: " + fileName);
		File desFile = new File(advanceGifts + File.separator + md5Name);
		// A cached folder whose config cannot be read falls through and is downloaded again over
		// the old copy.
		if (desFile.exists()) {
			//已经下载过了
			AdvanceGiftBean advanceGiftBean = readAdvanceAnimateImgBean(desFile);
			if (advanceGiftBean != null) {
				advanceGiftBeanGiftDownListener.loadSuccess(advanceGiftBean);
				return;
			}
		}
		// The URL is marked as in flight only after a cache miss, so cached answers never block a
		// later call.
		list.add(url);
		FileRequester fileRequester = FileRequester.getInstance(baseUrl);
		fileRequester.loadFileByName(fileName, new MintFileCallBack(downloadDir,fileName) {
			@Override
			public void onSuccess(final File file) {
				list.remove(url);
				Logger.d("onSuccess() called with: file = [" + file + "]");
				// Only a downloaded file ending in .zip goes on to unpacking and a listener call.
				if (file.getAbsolutePath().endsWith(".zip")) {
					// Unpacking runs as a task on the UpZipThreadPool executor instead of inside
					// the download callback.
					UpZipThreadPool.getInstance().getExecutorService().submit(new Runnable() {
						@Override
						public void run() {
							try {
								// The archive is unpacked into a staging folder under downloadDir
								// and moved into advanceGifts only in completed, so the cache
								// check sees the final folder only after extraction.
								final File upZipDir = new File(downloadDir + File.separator + md5Name);
								Logger.d("run: " + upZipDir.getAbsolutePath());
								// Leftovers from an earlier attempt for the same URL are cleared
								// before unpacking into the same staging folder.
								clearDir(upZipDir);
								ZipUtil.unzipFolder(file, upZipDir.getAbsolutePath(),
										new ZipUtil.IUnzipCallback() {
											@Override
											public void completed() {
												Logger.d("GiftDataManager","completed: 开始解压");
												File desFile = new File(advanceGifts + File.separator + md5Name);
												moveDir(upZipDir, desFile);
												AdvanceGiftBean advanceGiftBean = readAdvanceAnimateImgBean(desFile);
												// When the extracted config cannot be read, the
												// failure callback is called instead.
												if (advanceGiftBean == null) {
													advanceGiftBeanGiftDownListener.loadFail(PlatformConfig.getAppContext().getString(R.string.mint_load_fail), type);
													return;
												}
												advanceGiftBeanGiftDownListener.loadSuccess(advanceGiftBean);
											}
										});
							} catch (Exception e) {
								// Any exception from clearing or from starting the unzip becomes
								// loadFail, with the caller's type passed as the error code.
								e.printStackTrace();
								advanceGiftBeanGiftDownListener.loadFail(PlatformConfig.getAppContext().getString(R.string.mint_load_fail), type);
							}
						}
					});
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				super.onFailure(call, t);
				// Removing the URL on failure lets a later call retry the same download.
				list.remove(url);
				Logger.d("onFailure() called with: call = [" + call + "], t = [" + t + "]");
				call.cancel();
				advanceGiftBeanGiftDownListener.loadFail(PlatformConfig.getAppContext().getString(R.string.mint_load_fail), type);
			}

			@Override
			public void progress(long currentBytes, long totalBytes) {
			}
		});
	}

	/**
	 * In every call in this class, loadFail receives the caller's type value as errorCode and a
	 * localized load-failure text as the message.
	 */
	public interface GiftDownListener<T>{
		void loadSuccess(T giftBean);
		void loadFail(String errorMessage, int errorCode);
	}

	/**
	 * Follows the same cache, download, unzip and move flow as loadAdvanceDataByUrl, but stores
	 * under previewGifts and builds its result from the folder listing rather than from a config
	 * file; an empty or null URL is ignored.
	 */
	public void loadPreviewDataByUrl(String url, final int type,  final GiftDownListener<GiftConfigBean.PreviewAnimateImgBean> previewAnimateImgBeanGiftDownListener) {
		if(list.contains(url)){
			return;
		}
		if(url == null || url.isEmpty()){
			return;
		}
		final String md5Name = EncrypUtil.encryptedToMD5(url);
		int i = url.lastIndexOf('/');
		String baseUrl = url.substring(0, i);
		final String fileName = url.substring(i + 1, url.length());
		Log.d("GiftDataManager","load: baseUrl =" + baseUrl);
		Log.d("GiftDataManager","fileName: " + fileName);
		File desFile = new File(previewGifts + File.separator + md5Name);
		if (desFile.exists()) {
			//已经下载过了
			GiftConfigBean.PreviewAnimateImgBean previewAnimateImgBean = getPreviewAnimateImgBean(desFile);
			if (previewAnimateImgBean != null) {
				previewAnimateImgBeanGiftDownListener.loadSuccess(previewAnimateImgBean);
				return;
			}
		}
		list.add(url);
		FileRequester fileRequester = FileRequester.getInstance(baseUrl);
		fileRequester.loadFileByName(fileName, new MintFileCallBack(downloadDir,fileName) {
			@Override
			public void onSuccess(final File file) {
				list.remove(url);
				Logger.d("onSuccess() called with: file = [" + file + "]");
				if (file.getAbsolutePath().endsWith(".zip")) {
					UpZipThreadPool.getInstance().getExecutorService().submit(new Runnable() {
						@Override
						public void run() {
							try {
								final File upZipDir = new File(downloadDir + File.separator + md5Name);
								Logger.d("run: " + upZipDir.getAbsolutePath());
								clearDir(upZipDir);
								ZipUtil.unzipFolder(file, upZipDir.getAbsolutePath(),
										new ZipUtil.IUnzipCallback() {
											@Override
											public void completed() {
												Logger.d("GiftDataManager","completed: 开始解压");
												// The final folder has the same MD5 name as the
												// cached folder looked up at the start of the
												// method.
												File desFile = new File(previewGifts + File.separator + md5Name);
												moveDir(upZipDir, desFile);
												GiftConfigBean.PreviewAnimateImgBean previewAnimateImgBean = getPreviewAnimateImgBean(desFile);
												previewAnimateImgBeanGiftDownListener.loadSuccess(previewAnimateImgBean);
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
								previewAnimateImgBeanGiftDownListener.loadFail(PlatformConfig.getAppContext().getString(R.string.mint_load_fail), type);
							}
						}
					});
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				super.onFailure(call, t);
				list.remove(url);
				Logger.d("onFailure() called with: call = [" + call + "], t = [" + t + "]");
				call.cancel();
				previewAnimateImgBeanGiftDownListener.loadFail(PlatformConfig.getAppContext().getString(R.string.mint_load_fail), type);
			}

			@Override
			public void progress(long currentBytes, long totalBytes) {
			}
		});
	}

	@NonNull
	private GiftConfigBean.PreviewAnimateImgBean getPreviewAnimateImgBean(File desFile) {
		GiftConfigBean.PreviewAnimateImgBean previewAnimateImgBean = new GiftConfigBean.PreviewAnimateImgBean();
		List<String> fileList = new ArrayList<>();
		File[] files = desFile.listFiles();
		SortUtil.sortFile(files);
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			fileList.add(file.getAbsolutePath());
		}
		previewAnimateImgBean.setCount(fileList.size());
		previewAnimateImgBean.setNames(fileList);
		return previewAnimateImgBean;
	}

	/**
	 * Returns null when the folder is missing, config.json cannot be read or parsed, imageIdentity
	 * resolves outside the folder, or the frames folder is missing for a type other than 4.
	 */
	private AdvanceGiftBean readAdvanceAnimateImgBean(File desFile) {
		if (desFile == null || !desFile.exists()) {
			return null;
		}
		File config = new File(desFile, "config.json");
		AdvanceGiftBean bean = parseBeanFormFile(config, AdvanceGiftBean.class);
		if (bean == null) {
			return null;
		}
		String imageIdentity = bean.getImageIdentity();
		// imageIdentity names the frames subfolder relative to the gift folder.
		File file = new File(desFile, imageIdentity);
		// A name such as "../other" resolves outside desFile, so the bean is rejected here.
		if (!isInsideDir(desFile, file)) {
			return null;
		}
		// The AR resource path is always set to arResource.zip inside the gift folder, whether or
		// not that file exists.
		bean.setArResuorcePath(desFile.getAbsolutePath() + File.separator + "arResource.zip");
		bean.setImageIdentityDir(file.getAbsolutePath());
		// type 4 needs no image frames
		if (file == null || !(file.exists() || bean.getType() == 4)) {
			return null;
		}
		if (bean.getType() != 4) {
			// Frame paths are sorted so callers can play them in sequence.
			File[] files = file.listFiles();
			SortUtil.sortFile(files);
			List<String> list = new ArrayList<>();
			for (int i = 0; i < files.length; i++) {
				list.add(files[i].getAbsolutePath());
			}
			bean.setPaths(list);
		}

		return bean;
	}

	/**
	 * Canonical paths resolve ".." and links before the comparison. The appended separator keeps a
	 * sibling such as "gift10" from matching base "gift1". An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Reads the gift config stored on the SD card under the id and builds its animation config.
	 *
	 * @param giftId
	 * @return null if no config is stored for the id
	 */
	public GiftConfigBean getGiftDataById(int giftId) {
		// Returns null when there is no readable config for the id; otherwise it returns the
		// result of buildAnimationGiftConfigBean.
		GiftConfigBean configBeanFromSDCard = getGiftConfigBeanFromSDCard(giftId);
		if (configBeanFromSDCard == null) {
			return null;
		}
		 configBeanFromSDCard = configBeanFromSDCard.buildAnimationGiftConfigBean();
		Logger.d("getGiftDataById: ret= " + configBeanFromSDCard);
		return configBeanFromSDCard;
	}

	/**
	 * Both network branches leave onError empty, so a failed request leaves the local gift data
	 * unchanged.
	 */
	public void makeSureGitLatest() {
		if (getInstance().existConfigFile()) {
			Logger.d("onClick: load version information");
			NetRequestUtil.getGiftPackageConfig(new IJsonObjectParse<GiftPackageConfigBean>() {
				@Override
				public void parseObject(GiftPackageConfigBean giftPackageConfigBean) {
					Logger.d("parseObject() called with: giftPackageConfigBean = [" + giftPackageConfigBean + "]");
					if (giftPackageConfigBean == null) {
						return;
					}
					List<GiftPackageConfigBean.VersionListBean> versionList = giftPackageConfigBean.getVersionList();
					if (versionList == null) {
						return;
					}
					for (GiftPackageConfigBean.VersionListBean versionListBean : versionList) {
						int id = versionListBean.getId();
						String version = versionListBean.getVersion();
						// A package is downloaded only when its id has no local config or its
						// server version is newer; each download goes through downloadHandleGift.
						boolean needUpdateZip = getInstance().needUpdateZip(id, version);
						if (needUpdateZip) {
							Logger.d("parseObject: " + needUpdateZip + " id =" + id);
							getInstance().downloadHandleGift(versionListBean.getSrc());
						}
					}
				}

				@Override
				public void onError(String msg, int code) {

				}
			});
		} else {
			Logger.d("onClick: load all zip");
			NetRequestUtil.getGiftPackageUrl(new IJsonObjectParse<GiftPackageUrlBean>() {
				@Override
				public void parseObject(GiftPackageUrlBean giftPackageUrlBean) {
					Logger.d("parseObject() called with: giftPackageUrlBean = [" + giftPackageUrlBean + "]");
					if (giftPackageUrlBean == null) {
						return;
					}
					String url = giftPackageUrlBean.getSrc();
					// Without a local config, one package URL is fetched that is expected to hold
					// all gifts.
					getInstance().downloadHandleGift(url);
				}

				@Override
				public void onError(String msg, int code) {

				}
			});
		}
	}

	private boolean existConfigFile() {
		File file = new File(runFileGiftsConfig);
		return file.exists();
	}

	/**
	 * newId must not be null. The method returns true when the id has no config, no version, or
	 * either value is not a number; otherwise it returns true only when the server value is
	 * larger, e.g. local "12" and server "13" give true, while "13" and "13" give false.
	 */
	private boolean needUpdateZip(int giftId, String newId) {
		if (newId == null) {
			throw new NullPointerException("new version not null");
		}
		GiftConfigBean giftConfigBean = getGiftConfigBeanFromSDCard(giftId);
		if (giftConfigBean == null) {
			return true;
		}
		String version = giftConfigBean.getVersion();
		if (version == null) {
			return true;
		}
		try {
			long sdVersionId = Long.valueOf(version);
			long responseVersionId = Long.valueOf(newId);
			return responseVersionId > sdVersionId;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return true;
		}
	}

	private GiftDataManager() {
		// Both cache directories are created once, when the holder class first loads the instance.
		ensureDirExists(new File(previewGifts));
		ensureDirExists(new File(advanceGifts));
	}

	/**
	 * The holder class is loaded on the first getInstance call, and the JVM's class initialization
	 * makes that creation happen exactly once.
	 */
	private static class SingletonHolder {
		private static final GiftDataManager INSTANCE = new GiftDataManager();
	}

	public static final GiftDataManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Downloads a gift package without reporting to any listener, unpacks it under downloadDir and
	 * moves each child of its mint_gifts folder into runDirGifts.
	 */
	private void downloadHandleGift(final String url) {
		if (list.contains(url)) {
			return;
		}
		list.add(url);
		if (url == null) {
			return;
		}
		int i = url.lastIndexOf('/');
		String baseUrl = url.substring(0, i);
		final String fileName = url.substring(i + 1, url.length());
		Log.d("GiftDataManager","load: baseUrl =" + baseUrl);
		Log.d("GiftDataManager","fileName: " + fileName);
		FileRequester fileRequester = FileRequester.getInstance(baseUrl);
		fileRequester.loadFileByName(fileName, new MintFileCallBack(downloadDir,fileName) {
			@Override
			public void onSuccess(final File file) {
				list.remove(url);
				Logger.d("onSuccess() called with: file = [" + file + "]");
				if (file.getAbsolutePath().endsWith(".zip")) {
					UpZipThreadPool.getInstance().getExecutorService().submit(new Runnable() {
						@Override
						public void run() {
							try {
								String path = file.getAbsolutePath();
								int lastIndexOf = path.lastIndexOf('/');
								// The staging name is taken from the last slash up to the ".zip"
								// suffix, e.g. ".../pkg.zip" gives "/pkg" with the leading slash
								// kept.
								String name = path.substring(lastIndexOf, path.length() - 4);
								final File upZipDir = new File(downloadDir + File.separator + name);
								Logger.d("run: " + upZipDir.getAbsolutePath());
								clearDir(upZipDir);
								ZipUtil.unzipFolder(file, upZipDir.getAbsolutePath(),
										new ZipUtil.IUnzipCallback() {
											@Override
											public void completed() {
												Logger.d("GiftDataManager","completed: 开始解压");
												// The archive is expected to contain a top-level
												// mint_gifts folder whose children are the per-gift
												// folders.
												File mintGifts = new File(upZipDir, "mint_gifts");
												File[] files = mintGifts.listFiles();
												for (File fileId : files) {
													Logger.d("completed: fileId=" + fileId.getAbsolutePath());
													// Each child keeps its name, so folder "42" becomes
													// runDirGifts/42, the path
													// getGiftConfigBeanFromSDCard reads for id 42.
													moveIdFileToRunDir(fileId);
												}

											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				super.onFailure(call, t);
				list.remove(url);
				Logger.d("onFailure() called with: call = [" + call + "], t = [" + t + "]");
				call.cancel();
			}

			@Override
			public void progress(long currentBytes, long totalBytes) {
			}
		});
	}

	private GiftConfigBean getGiftConfigBeanFromSDCard(int id) {
		// A gift id maps to runDirGifts/<id>/config.json.
		String idPath = runDirGifts + File.separator + id;
		File idDir = new File(idPath);
		if (!idDir.exists()) {
			return null;
		}
		if (!idDir.isDirectory()) {
			return null;
		}
		File configFile = new File(idDir, "config.json");
		Gson gson = new Gson();
		GiftConfigBean giftConfigBean;
		String config = null;
		try {
			config = readFile(configFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// A null read result is treated like a missing config.
		if (config == null) {
			return null;
		}
		giftConfigBean = gson.fromJson(config, GiftConfigBean.class);
		return giftConfigBean;
	}

	/**
	 * 解析次目录下的指定json文件
	 */
	public static <T> T parseBeanFormFile(File config, Class<T> clazz) {
		// The method returns null when the file cannot be read or the JSON does not match clazz.
		// Gson returns null for a null string, so an unread config also yields null.
		String configJson = null;
		try {
			configJson = readFile(config);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Gson gson = new Gson();
		try {
			return gson.fromJson(configJson, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void moveIdFileToRunDir(File fileId) {
		String name = fileId.getName();
		// The destination takes the source folder's name, which replaces any earlier copy of that
		// gift through moveDir.
		File dest = new File(runDirGifts, name);
		Logger.d("GiftDataManager","moveIdFileToRunDir() called with: fileId = [" + fileId.getAbsolutePath() + "] dest = [" + dest.getAbsolutePath() + "]");
		moveDir(fileId, dest);
	}
}
