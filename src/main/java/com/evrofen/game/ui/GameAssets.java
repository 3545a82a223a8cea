/*
 * A singleton that queues every texture atlas, the music and sound lists and the particle effects
 * on a libGDX AssetManager. Once loading is done, it wraps each loaded atlas in an effect or atlas
 * group, which the rest of the interface reads through its public fields. The calls must come in
 * order: loadAssets queues the files, the manager must finish loading, and only then may
 * initAllEffects fetch them, because AssetManager.get throws for an asset that is not loaded.
 * createBaseEffects may run earlier to build the font group ahead of the rest, and error logs
 * every asset that fails to load.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;

public class GameAssets implements AssetErrorListener, Disposable
{
    public static final String TAG = GameAssets.class.getName();
    /**
     * Created as soon as the class loads; the private constructor leaves every field null until
     * loadAssets and initAllEffects fill them.
     */
    public static final GameAssets INSTANCE = new GameAssets();
    public TextureAtlas particleAtlas;
    public Skin uiSkin;
    public MapEffectGroup mapEffects;
    public UiEffectGroup uiEffects;

    public DailyEffectGroup dailyEffects;
    public SelectEffectGroup selectEffects;
    public MenuEffectGroup menuEffects;
    public StrengthEffectGroup strengthEffects;
    public EndEffectGroup endEffects;
    public PlayEffectGroup playEffects;
    public PlayExtraEffectGroup playExtraEffects;
    public NumberEffectGroup numberEffects;
    public BubbleEffectGroup bubbleEffects;
    public AnimationAtlas animationEffects;
    public SupplyEffectGroup supplyEffects;
    public CommonEffectGroup commonEffects;
    public LoadAwardEffectGroup loadAwardEffects;
    public BossEffectGroup fonts;
    public BossAtlas bossAtlasEffects;
    public ExtraEffectGroup extraEffects;
    public AdsEnergyAtlas adsEnergyEffects;
    public ParticleEffectSet particleEffects;
    AssetManager assetManager;

    private GameAssets() {
    }

    public AssetManager getAssetManager(){
        return assetManager;
    }

    /**
     * Keeps only the first non-null manager it is given, and later calls reuse it whatever they
     * pass, so a null argument works only once a manager is already stored.
     */
    public void loadAssets(AssetManager assetManager) {
        if (assetManager != null && this.assetManager == null)
            this.assetManager = assetManager;

        // Registering this object as the listener sends every failed load to error below.
        this.assetManager.setErrorListener(this);

        // load only queues the file; nothing can be fetched until the manager's update or
        // finishLoading has completed it.
        this.assetManager.load("textureAtlas/particleAtlas0.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/animation.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/boss.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/bubble.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/common.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/end.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/ads_energy.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/menu.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/number.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/play.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/select.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/strength.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/supply.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/loadaward.pack", TextureAtlas.class);
        this.assetManager.load("textureAtlas/daily.pack", TextureAtlas.class);

        // Unlike the atlases, the skin is read at once from the internal file rather than queued.
        uiSkin = new Skin(Gdx.files.internal("data/uiskin.json"));

        // Each line of music.txt names a file under the audio path and is queued as streamed
        // Music; the lines of sound.txt below are queued as Sound.
        for (String line : AssetLoader.readLines(PathUtil.audioPath("music.txt"))) {
            this.assetManager.load(PathUtil.audioPath(line), Music.class);
        }

        for (String line : AssetLoader.readLines(PathUtil.audioPath("sound.txt"))) {
            this.assetManager.load(PathUtil.audioPath(line), Sound.class);
        }

        // The EffectGroup loader is set on AssetLoader's manager before the effect list is queued,
        // because AssetManager refuses to queue a type that has no loader.
        AssetLoader.getManager().setLoader(EffectGroup.class, new EffectGroupLoader(new InternalFileHandleResolver()));
        AssetLoader.loadEffectList("", PathUtil.particlePath("list.txt"), "particleAtlas0.pack");
    }

    public void createBaseEffects() {
        fonts = new BossEffectGroup(this);
    }

    public void initAllEffects() {
        // Logs how many assets the manager holds and their names, which shows whether loading
        // finished before the groups are built.
        Gdx.app.debug(TAG, "# of assets loaded: " + this.assetManager.getAssetNames().size);
        for (String a : this.assetManager.getAssetNames())
            Gdx.app.debug(TAG, "asset: " + a);

        // Returns the atlas that is already loaded; the path must match the one queued in
        // loadAssets exactly.
        particleAtlas = this.assetManager.get("textureAtlas/particleAtlas0.pack");
        // Keeps the group built earlier by createBaseEffects, whose fonts are already in use.
        if (fonts == null)
            fonts = new BossEffectGroup(this);

        // Unlike the groups below, these three are given no atlas.
        mapEffects = (new MapEffectGroup(this, assetManager));
        uiEffects = (new UiEffectGroup(this, assetManager));
        extraEffects = (new ExtraEffectGroup(this, assetManager));

        TextureAtlas bubbleAtlas = this.assetManager.get("textureAtlas/bubble.pack");
        // Built before the animation atlas, because AnimationAtlas reads its bubble regions for
        // the tint animations.
        bubbleEffects = new BubbleEffectGroup(this, assetManager, bubbleAtlas);

        TextureAtlas animationAtlas = this.assetManager.get("textureAtlas/animation.pack");
        animationEffects = (new AnimationAtlas(this, assetManager, animationAtlas));

        TextureAtlas menuAtlas = this.assetManager.get("textureAtlas/menu.pack");
        menuEffects = new MenuEffectGroup(this, assetManager, menuAtlas);

        TextureAtlas selectAtlas = this.assetManager.get("textureAtlas/select.pack");
        selectEffects = new SelectEffectGroup(this, assetManager, selectAtlas);

        TextureAtlas playAtlas = this.assetManager.get("textureAtlas/play.pack");
        // Both play groups share the one play atlas object.
        playEffects = new PlayEffectGroup(this, assetManager, playAtlas);
        playExtraEffects = new PlayExtraEffectGroup(this, assetManager, playAtlas);

        TextureAtlas bossAtlas = this.assetManager.get("textureAtlas/boss.pack");
        bossAtlasEffects = new BossAtlas(this, assetManager, bossAtlas);

        TextureAtlas commonAtlas = this.assetManager.get("textureAtlas/common.pack");
        commonEffects = new CommonEffectGroup(this, assetManager, commonAtlas);

        TextureAtlas endAtlas = this.assetManager.get("textureAtlas/end.pack");
        endEffects = new EndEffectGroup(this, assetManager, endAtlas);

        TextureAtlas numberAtlas = this.assetManager.get("textureAtlas/number.pack");
        numberEffects = new NumberEffectGroup(this, assetManager, numberAtlas);

        TextureAtlas strengthAtlas = this.assetManager.get("textureAtlas/strength.pack");
        strengthEffects = new StrengthEffectGroup(this, assetManager, strengthAtlas);

        TextureAtlas supplyAtlas = this.assetManager.get("textureAtlas/supply.pack");
        supplyEffects = new SupplyEffectGroup(this, assetManager, supplyAtlas);

        TextureAtlas adsEnergyAtlas = this.assetManager.get("textureAtlas/ads_energy.pack");
        adsEnergyEffects = new AdsEnergyAtlas(this, assetManager, adsEnergyAtlas);

        TextureAtlas loadAwardAtlas = this.assetManager.get("textureAtlas/loadaward.pack");
        loadAwardEffects = new LoadAwardEffectGroup(this, assetManager, loadAwardAtlas);

        TextureAtlas dailyAtlas = this.assetManager.get("textureAtlas/daily.pack");
        dailyEffects = new DailyEffectGroup(this, assetManager, dailyAtlas);

        // The particle list is read again, through ParticleEffects, with the same file and atlas
        // name that loadAssets used.
        ParticleEffects.loadList("", PathUtil.particlePath("list.txt"), "particleAtlas0.pack");
        particleEffects = new ParticleEffectSet(this, assetManager, particleAtlas);
    }

    /**
     * Releases these three groups, the skin and the manager. The atlases held by the manager go with it.
     */
    @Override
    public void dispose() {
        if (mapEffects != null) {
            mapEffects.disposeEffects();
            mapEffects = null;
        }
        if (uiEffects != null) {
            uiEffects.disposeEffects();
            uiEffects = null;
        }
        if (assetManager != null) {
            // Disposing the manager unloads everything it loaded, so no group that holds regions
            // from those atlases may be drawn afterwards.
            assetManager.dispose();
            assetManager = null;
        }
        if (fonts != null) {
            fonts.dispose();
        }
        if (uiSkin != null) {
            uiSkin.dispose();
            uiSkin = null;
        }
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Only logs the failed file and its cause; nothing here stops the rest of the loading or
        // retries the file.
        Gdx.app.error(TAG, "Couldn't load asset '" + asset.fileName + "'", throwable);
    }
}
