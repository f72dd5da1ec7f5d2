/*
 * Resolves sound names and numeric sound ids to Android raw resource ids through two static lookup
 * tables that the static initializer fills. nameToId decides whether a name counts as known.
 * idToName turns a numeric id back into a name. Both public paths end in findRawResourceId, which
 * asks the context's Resources for a "raw" identifier under the application package name.
 * getRawIdFromPath takes the last path segment, drops its extension and resolves it only if that
 * stripped name is a nameToId key. getRawIdById resolves whatever name idToName yields, without
 * checking nameToId. Both return 0 when nothing resolves, and the tables are only written during
 * class initialization, so calls need no set-up order.
 */
package com.pelrorex.tryfits.common.play;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Maps known sound file names to numeric ids and resolves them to raw resource ids.
 */
public class RawResourceIds {

    /**
     * Keys are bare names without a file extension. isKnownName only tests whether a key is
     * present, so none of the shown methods read the numeric values stored here. Only membership
     * matters, and adding a name here is what lets getRawIdFromPath resolve paths ending in it.
     */
    static private HashMap<String,Integer> nameToId = new HashMap<>();
    /**
     * Reverse table used only by getRawIdById. Each value is passed unchanged to getIdentifier as
     * a raw resource name, so it must equal a raw resource file name without its extension, or the
     * lookup yields 0.
     */
    static private HashMap<Integer,String> idToName = new HashMap<>();

    static {
        // The md5-prefixed names take ids from 1 upward. HashMap.put keeps only the last value for
        // a key, so putting a name that is already present would silently replace its earlier id
        // rather than add a second entry.
        nameToId.put("md56edb07eb79b285bd244ea9f30a121011",1);
        nameToId.put("md5049bdff0107458f18e19b9880d022976",2);
        nameToId.put("md5db33140a68e3cbb10657263817515174",3);
        nameToId.put("md5b11abc3f8dd25c874cc347a8a608d75f",4);
        nameToId.put("md538ec6b688554bb651633121ea66b4b56",5);
        nameToId.put("md57f0ee7799e9441ee139b1bdda54257c5",6);
        nameToId.put("md5d5e7cd652d065a5ed936afc8c7fa1622",7);
        nameToId.put("md518e87821e7e714765c3e2e3fbf5d130a",8);
        nameToId.put("md58594fefcb62f58cf62a2d66a841def6a",9);
        nameToId.put("md5ac1f6f00853722c65d3b17239155ad44",10);
        nameToId.put("md57484281af1eabc3191aef50bca019ffc",11);
        nameToId.put("md5aeb1d2febf71058a47265454eaa3d2c7",12);
        nameToId.put("md5c45b7071a82fb71cb19f6ee3989d2e7b",13);
        nameToId.put("md509086d0f50134d6148b827f949b10caa",14);
        nameToId.put("md5b21cf6ce31b6d2ce67509483bcace1eb",15);
        nameToId.put("md5254629909a63ee93da28818c4f2ec51c",16);
        nameToId.put("md504ae2a4b3af928ddab2ce8a089e8aa42",17);
        nameToId.put("md58185bde0a7ca7ce345152e1e9ec020c3",18);
        nameToId.put("md57064a492aaea7d87a994185dd7323bfb",19);
        nameToId.put("md56a963bf5b377a81fffebf1b8e3051c0a",20);
        nameToId.put("md5b084bb71ac66657667376230d4dcc90b",21);
        nameToId.put("md5e2f3c6b80d48421a4f6ad8b08e8bd85c",22);
        nameToId.put("md51a6eed25a4e4f27a40c7259ee27e61eb",23);
        nameToId.put("md5c988403c8fad5d0c51983b17ac20c74e",24);
        nameToId.put("md598e0cac8776d862150a7806e1e1ff290",25);
        nameToId.put("md51532478b7246ad4613445bdecc745a84",26);
        nameToId.put("md5fcbcc0f15b6ac086248352a2f661d95b",27);
        nameToId.put("md5f6725e9cda65cf973d8df07f63c75727",28);
        nameToId.put("md57b2ed2f71988fdd8075e2188be033abf",29);
        nameToId.put("md54551a061559b6734968f58ddece964f8",30);
        nameToId.put("md5fd73ad7424422505aaf0bc55419ee3d5",31);
        nameToId.put("md56b22f5f5ba9b26c48c4855358e592c1a",32);
        nameToId.put("md50a4072a2fb5991f31628e431dda645e4",33);
        nameToId.put("md58897e74e63d8eb8f1d7de2e44c558061",34);
        nameToId.put("md5dd8bd0dea9062ad346cba88f633e22df",35);
        nameToId.put("md508721593ec5235e31bc422fe1d7fe16f",36);
        nameToId.put("md5f660b35ae284ed6d54ada8b5ffddeb2f",37);
        nameToId.put("md56e25f41b67b61f252228e913d8e6c59d",38);
        nameToId.put("md5b50d9796d53ad14c7fc7e2d13f73277d",39);
        nameToId.put("md52557ac9fa2b9130de5f9a70da6bd0416",40);
        nameToId.put("md5b10d0c83408ac15cd76d9af6b6b22e6d",41);
        nameToId.put("md5195c9e430447a09aa081fed2056ab319",42);
        nameToId.put("md5bcdcdba48b4abbbbaf7ebf3de83d2929",43);
        nameToId.put("md547cccc69f9e05ab73783a0dbec1b849f",44);
        nameToId.put("md5f68717afb33a5b46a8bced9893d7ebcf",45);
        nameToId.put("md5f321ef413114a26f89115b835b82c86e",46);
        nameToId.put("md5df4fd3794cb60850738ef01e5238ae5c",47);
        nameToId.put("md5a4643e5812e0441a0a5c652a01390fc8",48);
        nameToId.put("md55a66d5cf3981da2891ebc2073c5fd9a5",49);
        nameToId.put("md5d649a096a418497283c0b68f1afec982",50);
        nameToId.put("md551808abe59341605fc6eb1263c7e1426",51);
        nameToId.put("md5965833d6ccb5b690a0800489641cc919",52);
        nameToId.put("md5f5ab1c889f08330a00c12464f50a8cdf",53);
        nameToId.put("md5c56a36332725520f1dac4c99519cd1a9",54);
        nameToId.put("md5e115851b8af79a8235bdf13c2611f491",55);
        nameToId.put("md54582a56e30450db7ca834076f0836842",56);
        nameToId.put("md56feb8b71e8fffa11329bee2139181f2a",57);
        nameToId.put("md5d497c9a0f1c6d412604b42a936d26277",58);
        nameToId.put("md55d7c358747b0ea3676847ded4f540cdd",59);
        nameToId.put("md5b3ad5bcc5c2d45626b497bc6a10c0168",60);
        nameToId.put("md54dcfc672a11131bbf1678556b2868ead",61);
        nameToId.put("md5de18afbb9e3934425fc0ab3703b79282",62);
        nameToId.put("md5d80349fcd2d0f3365840040426065765",63);
        nameToId.put("md577c52289baaad9c6b61f8301238b01b4",64);
        nameToId.put("md5c92d5166fab0c6f21948ca41929d81f9",65);
        nameToId.put("md5aa81437f9f82324c95109bc710f6da44",66);
        nameToId.put("md5082d2a0a0fe97b0e084631c67feb3e75",67);
        nameToId.put("md541248b2c7f7536b55b31b79da7b878c3",68);
        nameToId.put("md5a8a5440a33edd8262866c8f68714ac06",69);
        nameToId.put("md5c64fbc645d62bd94a92500e30600f579",70);
        nameToId.put("md5c11ec7318b4e0d4176f8e3de3380676d",71);
        nameToId.put("md58ad3abe95842feec1dc0e91de885e2fc",72);
        nameToId.put("md5fd16ac454005d1821da812cfb493e144",73);
        nameToId.put("md583b5b64c670ffc43500019915009ff88",74);
        nameToId.put("md536b212b4999035f96892a06740d6ef7f",75);
        nameToId.put("md5d8a08349a20435cb4bd6bc3d1529ca68",76);
        nameToId.put("md5c3c4d2c635d9769a70ce79690fc61589",77);
        nameToId.put("md52c9aaf9c5ffc6ff903f7015bf6938084",78);
        nameToId.put("md59215f125d6333d15bf9eb97a0a95ddb5",79);
        nameToId.put("md581da8c3e045a74dda6ab64693980f099",80);
        nameToId.put("md54a77a180a76b76ba638e9284d0c9f8be",81);
        nameToId.put("md52ee5be235d71789f0f3e7fa9ec40cb9e",82);
        nameToId.put("md5b11e9ba6d976f85076ae635124cca715",83);
        nameToId.put("md546dec2d6ea065c0fc5215584764c74a5",84);
        nameToId.put("md5793d0ff5349213a6e3423c3c93658582",85);
        nameToId.put("md546e88324723e5adc76b81b76f93e4a0d",86);
        nameToId.put("md5c5e5b84c6ba9cac15df5b0d6a9a05691",87);
        nameToId.put("md566b94784603391aca4611400b13f24c9",88);
        nameToId.put("md5ff9174d10882f101b4ad67e9eb837b3a",89);
        nameToId.put("md5a58eb0ea15a1c2fc75a10100bafd477a",90);
        nameToId.put("md568d74e1320f40945e78a3a7273d1f6d1",91);
        nameToId.put("md5c9076ca048b24df75c352cd43c1ece23",92);
        nameToId.put("md5fe705fe3a2395d3fee7a1c753f9e8e17",93);
        nameToId.put("md55fe7cdad33014926b8f711b75ab2fda7",94);
        nameToId.put("md56f790d6a8a4e0d3de23c53f400b1dfe3",95);
        nameToId.put("md5b595434f663b7f328a67031fc470e551",96);
        nameToId.put("md5415c1da97a11e94bc76e307057c0e21c",97);
        nameToId.put("md5280fa6662cb45fc8ffd9961a127d069a",98);
        nameToId.put("md55ebadfa29ae775b951ef87be1fad0aa8",99);
        nameToId.put("md536ca88d8b56ce774219b7a0003621038",100);
        nameToId.put("md5f5982c43c991c58d15fd3846292203da",101);
        nameToId.put("md50f2b7df77af722739e12b41d34ff31b8",102);
        nameToId.put("md5ab95a5f4b81b719b898d9c0858a8db3d",103);
        nameToId.put("md5f48d3f9731dbb9afa35fa8d2a735da0c",104);
        nameToId.put("md502397c589b7de814fbd3a428f4a4c35b",105);
        nameToId.put("md59c7e9e9eac8e73598d29bd9e9d6d7343",106);
        nameToId.put("md5f95e4524d2f9511a76a57a53f8cf161f",107);
        nameToId.put("md52599342d9aee6a3d0be9ed442c62c7ff",108);
        nameToId.put("md5a6ad60050d110aed3898554d84f830c4",109);
        nameToId.put("md534d02e3d4c049b81e010e5bd8106fb59",110);
        nameToId.put("md59d9bc6a0bd3e49b8ce142e28b8d66b60",111);
        nameToId.put("md50636168c2e0ae1a9ea850b4a8073f8b5",112);
        nameToId.put("md5eb63f8a005bf203e5a72e3726f243859",113);
        nameToId.put("md52610c535f3a1031f124549a02550a97f",114);
        nameToId.put("md5c805041c547d3b04c42cbce6823ddfac",115);
        nameToId.put("md5edbd4ab2db371467774bafc90adbda1f",117);
        nameToId.put("md55999e67028134a9f90d96c973abb4315",116);
        nameToId.put("md55ca61ca0d8f567adbc63e76d80b90bcb",118);
        nameToId.put("md50c0067f6f05ff4073df1e2d4ed2ec58d",119);
        nameToId.put("md53171161c00a41ecbcdf739ea1ea44d30",120);
        nameToId.put("md5403bbb9d0d628d0528ba12a7206aef87",123);
        nameToId.put("md5874b965183e82806bc8b549a983195b8",121);
        nameToId.put("md5e91b8d0fb94ba1ed36cca1f045eddcfa",122);
        nameToId.put("md5155a003641baed825cd5bd265fd97c7f",124);
        nameToId.put("md570c0ba778797f9b8616f05a76565eea9",125);
        nameToId.put("md5dc938a05ef5e3740e597b90ee477bbd8",126);
        nameToId.put("md5f20a8b56fac51f19dfce3a6fd800a5a5",127);
        nameToId.put("md59f0cea15b5e4bf1b3ed06d9274012cf1",128);
        nameToId.put("md56b5ea382a89ba2d2d0abb4bf64986495",129);
        nameToId.put("md5f5a2c759f76d62f722badfefc108b49b",130);
        nameToId.put("md5d86f9f2078191c3eea37d78a7632f037",131);
        nameToId.put("md51d167cb7f817fe9083f44e5d13e66a5c",132);
        nameToId.put("md578c6e0600562e235281b283801561076",133);
        nameToId.put("md5b03fbeaf7794ff55c7c3a51f85733aa8",134);
        nameToId.put("md53338ceb76c98666465fbeb7ebcf00b46",135);
        nameToId.put("md58726415d8bbd5e8ae5d252e0203563ce",136);
        nameToId.put("md5a2c3b8907887ac40113fc4896607c3ae",137);
        nameToId.put("md5b1659d173dda0f4c5ad13972c3a06f15",138);
        nameToId.put("md56cb5d9e3c974e0121baad412e4cfef20",139);
        nameToId.put("md5f41e9a69a3669dd77a80ea470061ecd6",140);
        nameToId.put("md501667e6222a28a56a807c073b153d92f",141);
        nameToId.put("md57026ced18e5573944a786725ccaaebb8",142);
        nameToId.put("md51eb854745981c9912a900ce3ce56754d",143);
        nameToId.put("md53d459684087b200f2226761f3f2806be",144);
        nameToId.put("md58f9aa67dcaf60239a71c81fac1266919",145);
        nameToId.put("md563b1172d17ae1a285b35e483e231bc4e",146);
        nameToId.put("md5821b777d45df23b208924ab6af309f63",147);
        nameToId.put("md5b373de1367beeac4a17bbc9a57fe9859",148);
        nameToId.put("md5c8f23a8c198eab11c71d0f00ee01fcc4",149);
        nameToId.put("md5765d1996cfe9332e13c2fe9aa911fa62",150);
        nameToId.put("md572ae1e7aa4339a5f805bc52504f87bc5",151);
        nameToId.put("md5dc590932f9fe20e46a8966593c5106d8",152);
        nameToId.put("md514c75c707148f4e70ec5bd7e544d507e",153);
        nameToId.put("md5cdd9e2010ba81823cea1c465c0bc96f3",154);
        nameToId.put("md59084a8dcb7b0b8f93c1a88076d1a2497",155);
        nameToId.put("md5e26ce6f84a362157686089bb2fff57a4",156);
        nameToId.put("md5032fb018e2b45935c0ae2a5db1b2914e",157);
        nameToId.put("md5725c0619fb7d4afe8ef5e820ec21f573",158);
        nameToId.put("md5da0bb8c9a2193fec57818cea03063b06",159);
        nameToId.put("md53806baa718825b4d14bafb6a72cd2beb",160);
        nameToId.put("md5fe81ecdf242455d6d57d733914c24b01",161);
        nameToId.put("md57dd5400c9b32382269f9b6738829cd13",163);
        nameToId.put("md5f3d4d74992ff3c23c4f9ec9dcbeae8db",166);
        nameToId.put("md51a37d37a6f1b29bc2a40e8efae543f85",167);
        nameToId.put("md585804bbe2132fa103adabac7f07046d4",162);
        nameToId.put("md56d8af1a035b444bbcc2f6aad322accdc",165);
        nameToId.put("md53ba5e24307ebb4acdfac46fad145a0e6",168);
        nameToId.put("md5f47bec2ef078866934e3d1ca5d7d858b",164);
        nameToId.put("md52028f64e7875b417a11d0eec81350c19",169);
        nameToId.put("md5254a347f256076bc9133b1e7d23eb366",170);
        nameToId.put("md53d73887718e7a3c5ea2e46a758c15fb4",171);
        nameToId.put("md53e0a59d62a843cb568749ba4d4c4598c",172);
        nameToId.put("md515b2d4b4e1e7083c5d8905e1fc5ca801",173);
        nameToId.put("md564bf466fd894bca7d0db8f7999c0d9a9",174);
        nameToId.put("md53945da750621fc6eec149752a0a21a14",175);
        nameToId.put("md5a480e0daf8c48bf1b78ab2cd27ec3dfc",176);
        nameToId.put("md5f87bde6390d4c83edbe6c6493e9ea894",177);
        nameToId.put("md512a42238a4147a30e0c7ad8f9a1a0c5d",178);
        nameToId.put("md5649efa7622251447a3501d1fa1f5dc32",179);
        nameToId.put("md51da361a2684fe6a0e4d182161584516c",180);
        nameToId.put("md5beb47c3e36a779b6b0701f0df20e9692",181);
        nameToId.put("md541439d2c26609c9ca42fcb930d1067c9",182);
        nameToId.put("md53db05430249c24863380c0c897c47875",183);
        nameToId.put("md52f67bea55e9db4ccd7187c66524b7a38",184);
        nameToId.put("md57575af261f857f184b97e1db7873e235",185);
        nameToId.put("md5c1611bfdba73d84b00b4cb8e5542a226",186);
        nameToId.put("md559afaff9fdf753fb37bdc3830060ee5e",187);
        nameToId.put("md537dc224925bd5003094e84f0fc6d1fdb",188);
        nameToId.put("md59666b8447da768358e68bdd67b093fa6",189);
        nameToId.put("md5addded7fefc3902dbc6f2497f63c2f80",190);
        nameToId.put("md51fa9ddb270b23eb0a111ecb148586c46",191);
        nameToId.put("md52ca672ec0fbe87cb6ff9cb4d2c2a7843",192);
        nameToId.put("md5eae920b8ecff487e7768b3181f2cf1a2",193);
        nameToId.put("md51c94d7af6cf38b2c756ebf43879644dc",194);
        nameToId.put("md551a813e6fc42a8b88e046698f461881e",195);
        nameToId.put("md511e61f4c01a67513276f1f0edef13e63",196);
        nameToId.put("md537be7a64c8140dfc09b5dbff527141b1",197);
        nameToId.put("md52a20739aeea708d7a3663fba986aa372",198);
        nameToId.put("md57ec2dc40d50aba20d0255ff434884d9f",199);
        nameToId.put("md55109131804aad7f0c5a3c25b3cb8ac08",200);
        nameToId.put("md5ed627e1d69f90647675835d64339d3f0",201);
        nameToId.put("md525e6ab0e6bcd5556fe6260b16b13f473",202);
        nameToId.put("md51be050891784db3a1264530e1d48b69c",203);
        nameToId.put("md59a96409c2e01dffcd0415014dd182ce0",204);
        nameToId.put("md577a3ce1030c806ab322a75ed80ed221e",205);
        nameToId.put("md56c65c29a163b38e2d91e2e4a722a35a5",206);
        nameToId.put("md58918f49f0f1d3d77eb6beac8dd24ea37",207);
        nameToId.put("md52871ad8990fa3812f1557b453b59fb48",208);
        nameToId.put("md5e28ecb3ad11e2f5cf6fdaf14b5d44297",209);
        nameToId.put("md5394d942432383cf86f0ac4260f0c4b0d",210);
        nameToId.put("md5f0fa1af38ef9a382282d60af88c5f90a",211);
        nameToId.put("md588da652c7a74ef98e7e9ebfb651b1224",215);
        nameToId.put("md5ad2a3cb28216e0d67121bb5acdba5eec",212);
        nameToId.put("md55a051af57d8fd80e17cdfec19c1a0a30",213);
        nameToId.put("md5ef1d4ef2b34daf6c93897ff7fa10e555",214);
        nameToId.put("md5f482309edae94d6ba3fb5cad5bccc784",216);
        nameToId.put("md5e63ec27b4e9449d417df7005525b2422",217);
        nameToId.put("md53ce27acb9d69058a757e65e747e854f7",218);
        nameToId.put("md553485669176d410078685f8bd37fa205",219);
        nameToId.put("md54936378011a261a45c6b1f95f25a8707",220);
        nameToId.put("md5ad07bdae67afdeeea4df5cd2affe7c81",221);
        nameToId.put("md5b38bf7d22472e45ef22d11c56cccee73",222);
        nameToId.put("md5949e8cd221af7c51567933112e349626",223);
        nameToId.put("md5f721b859d55ecc7f5974fc51cd4a0d8c",224);
        nameToId.put("md5271aac61bcdb3ab497dc95e0b172e9ab",225);
        nameToId.put("md549cc98d1a96b7f6101b69e0883de0f25",226);
        nameToId.put("md5bc735b8508d022682262a0101aede020",227);
        nameToId.put("md538b8688364fe350df24e5e26961fb36c",228);
        nameToId.put("md5c362129005dcb399c3395c0fa469f321",229);
        nameToId.put("md51e2cbdf8c33143cf2360644a2698758b",230);
        nameToId.put("md54c4c2b75b14f102a0b2a44bd95f992a5",231);
        nameToId.put("md517ec70faf8e08f4270e8c4fafeadbc9f",232);
        nameToId.put("md5c6e9cac491b37a29385d5c18e1441c7b",233);
        nameToId.put("md594fb8546802cbbcf2a46d979f640acb3",234);
        nameToId.put("md5f320ae9e7f22b839604ced3005a3bc10",235);
        nameToId.put("md5059006c8444047721194e25d7a366933",236);
        nameToId.put("md55565b36ef00c8f94e33042592d7a7472",237);
        nameToId.put("md5416abb4febbbea3da7afa85eed775de9",238);
        nameToId.put("md5efc107767c86022a306def9a67f2cdc2",239);
        nameToId.put("md54bd700d74a06ec2c2077e05b1a026a27",240);
        nameToId.put("md547d775af79fc6e920115d67f1e37ca25",241);
        nameToId.put("md516fbd8f603efe3ff5091bda0d03b3490",242);
        nameToId.put("md544ea1ef49e1243a0101b0f6a00160336",243);
        nameToId.put("md53317bc0e29d73bd8167b946f02658407",244);
        nameToId.put("md53633b7591379648728d191aa992e8c4e",245);
        nameToId.put("md55040abd05b847c9e3d53782743ad82e0",246);
        nameToId.put("md579319eeb88af7e20c4f9265346f7d4f3",247);
        nameToId.put("md57cb635b44ea4f6d71083881aaaf6a450",248);
        nameToId.put("md5d6b4b491c857404e5c495cb107f2d011",249);
        nameToId.put("md59127b0eae6096a2cf0142acb8f15c4b3",250);
        // The run group is kept apart from the md5 block: run0 takes 0 and the others take 10001
        // upward, while the md5 entries use values from 1 to 250, so neither group reuses the
        // other's numbers.
        nameToId.put("run0",0);
        nameToId.put("run1",10001);
        nameToId.put("run2",10002);
        nameToId.put("run3",10003);
        nameToId.put("rungo",10004);
        nameToId.put("runfen",10005);
        nameToId.put("rungongli",10006);
        nameToId.put("runmeigonglihaoshi",10007);
        nameToId.put("runmiao",10008);
        nameToId.put("runningyipaobu",10009);
        nameToId.put("runpaobujixu",10010);
        nameToId.put("runpaobuwancheng",10011);
        nameToId.put("runpaobuyizanting",10012);
        // empty gets 20000, away from both groups. Because it is a key, a path ending in empty or
        // empty.mp3 passes the known-name check like any other entry.
        nameToId.put("empty",20000);


        // The reverse table repeats the md5 names keyed by number. getRawIdById relies on this
        // table alone, so a name reachable by id does not have to be a nameToId key.
        idToName.put(1,"md56edb07eb79b285bd244ea9f30a121011");
        idToName.put(2,"md5049bdff0107458f18e19b9880d022976");
        idToName.put(3,"md5db33140a68e3cbb10657263817515174");
        idToName.put(4,"md5b11abc3f8dd25c874cc347a8a608d75f");
        idToName.put(5,"md538ec6b688554bb651633121ea66b4b56");
        idToName.put(6,"md57f0ee7799e9441ee139b1bdda54257c5");
        idToName.put(7,"md5d5e7cd652d065a5ed936afc8c7fa1622");
        idToName.put(8,"md518e87821e7e714765c3e2e3fbf5d130a");
        idToName.put(9,"md58594fefcb62f58cf62a2d66a841def6a");
        idToName.put(10,"md5ac1f6f00853722c65d3b17239155ad44");
        idToName.put(11,"md57484281af1eabc3191aef50bca019ffc");
        idToName.put(12,"md5aeb1d2febf71058a47265454eaa3d2c7");
        idToName.put(13,"md5c45b7071a82fb71cb19f6ee3989d2e7b");
        idToName.put(14,"md509086d0f50134d6148b827f949b10caa");
        idToName.put(15,"md5b21cf6ce31b6d2ce67509483bcace1eb");
        idToName.put(16,"md5254629909a63ee93da28818c4f2ec51c");
        idToName.put(17,"md504ae2a4b3af928ddab2ce8a089e8aa42");
        idToName.put(18,"md58185bde0a7ca7ce345152e1e9ec020c3");
        idToName.put(19,"md57064a492aaea7d87a994185dd7323bfb");
        idToName.put(20,"md56a963bf5b377a81fffebf1b8e3051c0a");
        idToName.put(21,"md5b084bb71ac66657667376230d4dcc90b");
        idToName.put(22,"md5e2f3c6b80d48421a4f6ad8b08e8bd85c");
        idToName.put(23,"md51a6eed25a4e4f27a40c7259ee27e61eb");
        idToName.put(24,"md5c988403c8fad5d0c51983b17ac20c74e");
        idToName.put(25,"md598e0cac8776d862150a7806e1e1ff290");
        idToName.put(26,"md51532478b7246ad4613445bdecc745a84");
        idToName.put(27,"md5fcbcc0f15b6ac086248352a2f661d95b");
        idToName.put(28,"md5f6725e9cda65cf973d8df07f63c75727");
        idToName.put(29,"md57b2ed2f71988fdd8075e2188be033abf");
        idToName.put(30,"md54551a061559b6734968f58ddece964f8");
        idToName.put(31,"md5fd73ad7424422505aaf0bc55419ee3d5");
        idToName.put(32,"md56b22f5f5ba9b26c48c4855358e592c1a");
        idToName.put(33,"md50a4072a2fb5991f31628e431dda645e4");
        idToName.put(34,"md58897e74e63d8eb8f1d7de2e44c558061");
        idToName.put(35,"md5dd8bd0dea9062ad346cba88f633e22df");
        idToName.put(36,"md508721593ec5235e31bc422fe1d7fe16f");
        idToName.put(37,"md5f660b35ae284ed6d54ada8b5ffddeb2f");
        idToName.put(38,"md56e25f41b67b61f252228e913d8e6c59d");
        idToName.put(39,"md5b50d9796d53ad14c7fc7e2d13f73277d");
        idToName.put(40,"md52557ac9fa2b9130de5f9a70da6bd0416");
        idToName.put(41,"md5b10d0c83408ac15cd76d9af6b6b22e6d");
        idToName.put(42,"md5195c9e430447a09aa081fed2056ab319");
        idToName.put(43,"md5bcdcdba48b4abbbbaf7ebf3de83d2929");
        idToName.put(44,"md547cccc69f9e05ab73783a0dbec1b849f");
        idToName.put(45,"md5f68717afb33a5b46a8bced9893d7ebcf");
        idToName.put(46,"md5f321ef413114a26f89115b835b82c86e");
        idToName.put(47,"md5df4fd3794cb60850738ef01e5238ae5c");
        idToName.put(48,"md5a4643e5812e0441a0a5c652a01390fc8");
        idToName.put(49,"md55a66d5cf3981da2891ebc2073c5fd9a5");
        idToName.put(50,"md5d649a096a418497283c0b68f1afec982");
        idToName.put(51,"md551808abe59341605fc6eb1263c7e1426");
        idToName.put(52,"md5965833d6ccb5b690a0800489641cc919");
        idToName.put(53,"md5f5ab1c889f08330a00c12464f50a8cdf");
        idToName.put(54,"md5c56a36332725520f1dac4c99519cd1a9");
        idToName.put(55,"md5e115851b8af79a8235bdf13c2611f491");
        idToName.put(56,"md54582a56e30450db7ca834076f0836842");
        idToName.put(57,"md56feb8b71e8fffa11329bee2139181f2a");
        idToName.put(58,"md5d497c9a0f1c6d412604b42a936d26277");
        idToName.put(59,"md55d7c358747b0ea3676847ded4f540cdd");
        idToName.put(60,"md5b3ad5bcc5c2d45626b497bc6a10c0168");
        idToName.put(61,"md54dcfc672a11131bbf1678556b2868ead");
        idToName.put(62,"md5de18afbb9e3934425fc0ab3703b79282");
        idToName.put(63,"md5d80349fcd2d0f3365840040426065765");
        idToName.put(64,"md577c52289baaad9c6b61f8301238b01b4");
        idToName.put(65,"md5c92d5166fab0c6f21948ca41929d81f9");
        idToName.put(66,"md5aa81437f9f82324c95109bc710f6da44");
        idToName.put(67,"md5082d2a0a0fe97b0e084631c67feb3e75");
        idToName.put(68,"md541248b2c7f7536b55b31b79da7b878c3");
        idToName.put(69,"md5a8a5440a33edd8262866c8f68714ac06");
        idToName.put(70,"md5c64fbc645d62bd94a92500e30600f579");
        idToName.put(71,"md5c11ec7318b4e0d4176f8e3de3380676d");
        idToName.put(72,"md58ad3abe95842feec1dc0e91de885e2fc");
        idToName.put(73,"md5fd16ac454005d1821da812cfb493e144");
        idToName.put(74,"md583b5b64c670ffc43500019915009ff88");
        idToName.put(75,"md536b212b4999035f96892a06740d6ef7f");
        idToName.put(76,"md5d8a08349a20435cb4bd6bc3d1529ca68");
        idToName.put(77,"md5c3c4d2c635d9769a70ce79690fc61589");
        idToName.put(78,"md52c9aaf9c5ffc6ff903f7015bf6938084");
        idToName.put(79,"md59215f125d6333d15bf9eb97a0a95ddb5");
        idToName.put(80,"md581da8c3e045a74dda6ab64693980f099");
        idToName.put(81,"md54a77a180a76b76ba638e9284d0c9f8be");
        idToName.put(82,"md52ee5be235d71789f0f3e7fa9ec40cb9e");
        idToName.put(83,"md5b11e9ba6d976f85076ae635124cca715");
        idToName.put(84,"md546dec2d6ea065c0fc5215584764c74a5");
        idToName.put(85,"md5793d0ff5349213a6e3423c3c93658582");
        idToName.put(86,"md546e88324723e5adc76b81b76f93e4a0d");
        idToName.put(87,"md5c5e5b84c6ba9cac15df5b0d6a9a05691");
        idToName.put(88,"md566b94784603391aca4611400b13f24c9");
        idToName.put(89,"md5ff9174d10882f101b4ad67e9eb837b3a");
        idToName.put(90,"md5a58eb0ea15a1c2fc75a10100bafd477a");
        idToName.put(91,"md568d74e1320f40945e78a3a7273d1f6d1");
        idToName.put(92,"md5c9076ca048b24df75c352cd43c1ece23");
        idToName.put(93,"md5fe705fe3a2395d3fee7a1c753f9e8e17");
        idToName.put(94,"md55fe7cdad33014926b8f711b75ab2fda7");
        idToName.put(95,"md56f790d6a8a4e0d3de23c53f400b1dfe3");
        idToName.put(96,"md5b595434f663b7f328a67031fc470e551");
        idToName.put(97,"md5415c1da97a11e94bc76e307057c0e21c");
        idToName.put(98,"md5280fa6662cb45fc8ffd9961a127d069a");
        idToName.put(99,"md55ebadfa29ae775b951ef87be1fad0aa8");
        idToName.put(100,"md536ca88d8b56ce774219b7a0003621038");
        idToName.put(101,"md5f5982c43c991c58d15fd3846292203da");
        idToName.put(102,"md50f2b7df77af722739e12b41d34ff31b8");
        idToName.put(103,"md5ab95a5f4b81b719b898d9c0858a8db3d");
        idToName.put(104,"md5f48d3f9731dbb9afa35fa8d2a735da0c");
        idToName.put(105,"md502397c589b7de814fbd3a428f4a4c35b");
        idToName.put(106,"md59c7e9e9eac8e73598d29bd9e9d6d7343");
        idToName.put(107,"md5f95e4524d2f9511a76a57a53f8cf161f");
        idToName.put(108,"md52599342d9aee6a3d0be9ed442c62c7ff");
        idToName.put(109,"md5a6ad60050d110aed3898554d84f830c4");
        idToName.put(110,"md534d02e3d4c049b81e010e5bd8106fb59");
        idToName.put(111,"md59d9bc6a0bd3e49b8ce142e28b8d66b60");
        idToName.put(112,"md50636168c2e0ae1a9ea850b4a8073f8b5");
        idToName.put(113,"md5eb63f8a005bf203e5a72e3726f243859");
        idToName.put(114,"md52610c535f3a1031f124549a02550a97f");
        idToName.put(115,"md5c805041c547d3b04c42cbce6823ddfac");
        idToName.put(116,"md5edbd4ab2db371467774bafc90adbda1f");
        idToName.put(117,"md55999e67028134a9f90d96c973abb4315");
        idToName.put(118,"md55ca61ca0d8f567adbc63e76d80b90bcb");
        idToName.put(119,"md50c0067f6f05ff4073df1e2d4ed2ec58d");
        idToName.put(120,"md53171161c00a41ecbcdf739ea1ea44d30");
        idToName.put(121,"md5403bbb9d0d628d0528ba12a7206aef87");
        idToName.put(122,"md5874b965183e82806bc8b549a983195b8");
        idToName.put(123,"md5e91b8d0fb94ba1ed36cca1f045eddcfa");
        idToName.put(124,"md5155a003641baed825cd5bd265fd97c7f");
        idToName.put(125,"md570c0ba778797f9b8616f05a76565eea9");
        idToName.put(126,"md5dc938a05ef5e3740e597b90ee477bbd8");
        idToName.put(127,"md5f20a8b56fac51f19dfce3a6fd800a5a5");
        idToName.put(128,"md59f0cea15b5e4bf1b3ed06d9274012cf1");
        idToName.put(129,"md56b5ea382a89ba2d2d0abb4bf64986495");
        idToName.put(130,"md5f5a2c759f76d62f722badfefc108b49b");
        idToName.put(131,"md5d86f9f2078191c3eea37d78a7632f037");
        idToName.put(132,"md51d167cb7f817fe9083f44e5d13e66a5c");
        idToName.put(133,"md578c6e0600562e235281b283801561076");
        idToName.put(134,"md5b03fbeaf7794ff55c7c3a51f85733aa8");
        idToName.put(135,"md53338ceb76c98666465fbeb7ebcf00b46");
        idToName.put(136,"md58726415d8bbd5e8ae5d252e0203563ce");
        idToName.put(137,"md5a2c3b8907887ac40113fc4896607c3ae");
        idToName.put(138,"md5b1659d173dda0f4c5ad13972c3a06f15");
        idToName.put(139,"md56cb5d9e3c974e0121baad412e4cfef20");
        idToName.put(140,"md5f41e9a69a3669dd77a80ea470061ecd6");
        idToName.put(141,"md501667e6222a28a56a807c073b153d92f");
        idToName.put(142,"md57026ced18e5573944a786725ccaaebb8");
        idToName.put(143,"md51eb854745981c9912a900ce3ce56754d");
        idToName.put(144,"md53d459684087b200f2226761f3f2806be");
        idToName.put(145,"md58f9aa67dcaf60239a71c81fac1266919");
        idToName.put(146,"md563b1172d17ae1a285b35e483e231bc4e");
        idToName.put(147,"md5821b777d45df23b208924ab6af309f63");
        idToName.put(148,"md5b373de1367beeac4a17bbc9a57fe9859");
        idToName.put(149,"md5c8f23a8c198eab11c71d0f00ee01fcc4");
        idToName.put(150,"md5765d1996cfe9332e13c2fe9aa911fa62");
        idToName.put(151,"md572ae1e7aa4339a5f805bc52504f87bc5");
        idToName.put(152,"md5dc590932f9fe20e46a8966593c5106d8");
        idToName.put(153,"md514c75c707148f4e70ec5bd7e544d507e");
        idToName.put(154,"md5cdd9e2010ba81823cea1c465c0bc96f3");
        idToName.put(155,"md59084a8dcb7b0b8f93c1a88076d1a2497");
        idToName.put(156,"md5e26ce6f84a362157686089bb2fff57a4");
        idToName.put(157,"md5032fb018e2b45935c0ae2a5db1b2914e");
        idToName.put(158,"md5725c0619fb7d4afe8ef5e820ec21f573");
        idToName.put(159,"md5da0bb8c9a2193fec57818cea03063b06");
        idToName.put(160,"md53806baa718825b4d14bafb6a72cd2beb");
        idToName.put(161,"md5fe81ecdf242455d6d57d733914c24b01");
        idToName.put(162,"md585804bbe2132fa103adabac7f07046d4");
        idToName.put(163,"md57dd5400c9b32382269f9b6738829cd13");
        idToName.put(164,"md5f47bec2ef078866934e3d1ca5d7d858b");
        idToName.put(165,"md56d8af1a035b444bbcc2f6aad322accdc");
        idToName.put(166,"md5f3d4d74992ff3c23c4f9ec9dcbeae8db");
        idToName.put(167,"md51a37d37a6f1b29bc2a40e8efae543f85");
        idToName.put(168,"md53ba5e24307ebb4acdfac46fad145a0e6");
        idToName.put(169,"md52028f64e7875b417a11d0eec81350c19");
        idToName.put(170,"md5254a347f256076bc9133b1e7d23eb366");
        idToName.put(171,"md53d73887718e7a3c5ea2e46a758c15fb4");
        idToName.put(172,"md53e0a59d62a843cb568749ba4d4c4598c");
        idToName.put(173,"md515b2d4b4e1e7083c5d8905e1fc5ca801");
        idToName.put(174,"md564bf466fd894bca7d0db8f7999c0d9a9");
        idToName.put(175,"md53945da750621fc6eec149752a0a21a14");
        idToName.put(176,"md5a480e0daf8c48bf1b78ab2cd27ec3dfc");
        idToName.put(177,"md5f87bde6390d4c83edbe6c6493e9ea894");
        idToName.put(178,"md512a42238a4147a30e0c7ad8f9a1a0c5d");
        idToName.put(179,"md5649efa7622251447a3501d1fa1f5dc32");
        idToName.put(180,"md51da361a2684fe6a0e4d182161584516c");
        idToName.put(181,"md5beb47c3e36a779b6b0701f0df20e9692");
        idToName.put(182,"md541439d2c26609c9ca42fcb930d1067c9");
        idToName.put(183,"md53db05430249c24863380c0c897c47875");
        idToName.put(184,"md52f67bea55e9db4ccd7187c66524b7a38");
        idToName.put(185,"md57575af261f857f184b97e1db7873e235");
        idToName.put(186,"md5c1611bfdba73d84b00b4cb8e5542a226");
        idToName.put(187,"md559afaff9fdf753fb37bdc3830060ee5e");
        idToName.put(188,"md537dc224925bd5003094e84f0fc6d1fdb");
        idToName.put(189,"md59666b8447da768358e68bdd67b093fa6");
        idToName.put(190,"md5addded7fefc3902dbc6f2497f63c2f80");
        idToName.put(191,"md51fa9ddb270b23eb0a111ecb148586c46");
        idToName.put(192,"md52ca672ec0fbe87cb6ff9cb4d2c2a7843");
        idToName.put(193,"md5eae920b8ecff487e7768b3181f2cf1a2");
        idToName.put(194,"md51c94d7af6cf38b2c756ebf43879644dc");
        idToName.put(195,"md551a813e6fc42a8b88e046698f461881e");
        idToName.put(196,"md511e61f4c01a67513276f1f0edef13e63");
        idToName.put(197,"md537be7a64c8140dfc09b5dbff527141b1");
        idToName.put(198,"md52a20739aeea708d7a3663fba986aa372");
        idToName.put(199,"md57ec2dc40d50aba20d0255ff434884d9f");
        idToName.put(200,"md55109131804aad7f0c5a3c25b3cb8ac08");
        idToName.put(201,"md5ed627e1d69f90647675835d64339d3f0");
        idToName.put(202,"md525e6ab0e6bcd5556fe6260b16b13f473");
        idToName.put(203,"md51be050891784db3a1264530e1d48b69c");
        idToName.put(204,"md59a96409c2e01dffcd0415014dd182ce0");
        idToName.put(205,"md577a3ce1030c806ab322a75ed80ed221e");
        idToName.put(206,"md56c65c29a163b38e2d91e2e4a722a35a5");
        idToName.put(207,"md58918f49f0f1d3d77eb6beac8dd24ea37");
        idToName.put(208,"md52871ad8990fa3812f1557b453b59fb48");
        idToName.put(209,"md5e28ecb3ad11e2f5cf6fdaf14b5d44297");
        idToName.put(210,"md5394d942432383cf86f0ac4260f0c4b0d");
        idToName.put(211,"md5f0fa1af38ef9a382282d60af88c5f90a");
        idToName.put(212,"md5ad2a3cb28216e0d67121bb5acdba5eec");
        idToName.put(213,"md55a051af57d8fd80e17cdfec19c1a0a30");
        idToName.put(214,"md5ef1d4ef2b34daf6c93897ff7fa10e555");
        idToName.put(215,"md588da652c7a74ef98e7e9ebfb651b1224");
        idToName.put(216,"md5f482309edae94d6ba3fb5cad5bccc784");
        idToName.put(217,"md5e63ec27b4e9449d417df7005525b2422");
        idToName.put(218,"md53ce27acb9d69058a757e65e747e854f7");
        idToName.put(219,"md553485669176d410078685f8bd37fa205");
        idToName.put(220,"md54936378011a261a45c6b1f95f25a8707");
        idToName.put(221,"md5ad07bdae67afdeeea4df5cd2affe7c81");
        idToName.put(222,"md5b38bf7d22472e45ef22d11c56cccee73");
        idToName.put(223,"md5949e8cd221af7c51567933112e349626");
        idToName.put(224,"md5f721b859d55ecc7f5974fc51cd4a0d8c");
        idToName.put(225,"md5271aac61bcdb3ab497dc95e0b172e9ab");
        idToName.put(226,"md549cc98d1a96b7f6101b69e0883de0f25");
        idToName.put(227,"md5bc735b8508d022682262a0101aede020");
        idToName.put(228,"md538b8688364fe350df24e5e26961fb36c");
        idToName.put(229,"md5c362129005dcb399c3395c0fa469f321");
        idToName.put(230,"md51e2cbdf8c33143cf2360644a2698758b");
        idToName.put(231,"md54c4c2b75b14f102a0b2a44bd95f992a5");
        idToName.put(232,"md517ec70faf8e08f4270e8c4fafeadbc9f");
        idToName.put(233,"md5c6e9cac491b37a29385d5c18e1441c7b");
        idToName.put(234,"md594fb8546802cbbcf2a46d979f640acb3");
        idToName.put(235,"md5f320ae9e7f22b839604ced3005a3bc10");
        idToName.put(236,"md5059006c8444047721194e25d7a366933");
        idToName.put(237,"md55565b36ef00c8f94e33042592d7a7472");
        idToName.put(238,"md5416abb4febbbea3da7afa85eed775de9");
        idToName.put(239,"md5efc107767c86022a306def9a67f2cdc2");
        idToName.put(240,"md54bd700d74a06ec2c2077e05b1a026a27");
        idToName.put(241,"md547d775af79fc6e920115d67f1e37ca25");
        idToName.put(242,"md516fbd8f603efe3ff5091bda0d03b3490");
        idToName.put(243,"md544ea1ef49e1243a0101b0f6a00160336");
        idToName.put(244,"md53317bc0e29d73bd8167b946f02658407");
        idToName.put(245,"md53633b7591379648728d191aa992e8c4e");
        idToName.put(246,"md55040abd05b847c9e3d53782743ad82e0");
        idToName.put(247,"md579319eeb88af7e20c4f9265346f7d4f3");
        idToName.put(248,"md57cb635b44ea4f6d71083881aaaf6a450");
        idToName.put(249,"md5d6b4b491c857404e5c495cb107f2d011");
        idToName.put(250,"md59127b0eae6096a2cf0142acb8f15c4b3");
        // Sound id 0 is a real key here and maps to run0. Do not confuse it with the 0 that the
        // public methods return on failure: that return value is a raw resource id, not a sound
        // id.
        idToName.put(0,"run0");
        idToName.put(10001,"run1");
        idToName.put(10002,"run2");
        idToName.put(10003,"run3");
        idToName.put(10004,"rungo");
        idToName.put(10005,"runfen");
        idToName.put(10006,"rungongli");
        idToName.put(10007,"runmeigonglihaoshi");
        idToName.put(10008,"runmiao");
        idToName.put(10009,"runningyipaobu");
        idToName.put(10010,"runpaobujixu");
        idToName.put(10011,"runpaobuwancheng");
        idToName.put(10012,"runpaobuyizanting");


        // gift_get and gift_open are entered only in this reverse table. So getRawIdById(context,
        // 10013) can resolve gift_get, while getRawIdFromPath returns 0 for a path ending in
        // gift_get.mp3 because isKnownName finds no such key.
        idToName.put(10013,"gift_get");
        idToName.put(10014,"gift_open");



        // Matches the nameToId entry for empty, so empty and 20000 map to each other in both
        // directions.
        idToName.put(20000,"empty");
    }



    /**
     * A name is known only if it matches a nameToId key in full and with the same case. run1 is
     * known, but Run1 and run1.mp3 are not, which is why the caller strips the extension before
     * asking.
     */
    private static boolean isKnownName(String name) {
        // The null test, not the stored value, decides the answer, so a key mapped to id 0 such as
        // run0 still counts as known.
        return nameToId.get(name) != null;
    }

    /**
     * Returns null for any id not put in the static block, such as 251 or 9999. getRawIdById
     * treats that null as not found.
     */
    private static String getNameById(Integer id) {
        return idToName.get(id);
    }

    /**
     * Returns the raw resource id for the file name at the end of a path, or 0 if none is found.
     * @param context
     * @param path
     * @return
     */
    public static int getRawIdFromPath(Context context, String path) {
        // A slash is required. A bare name such as run1.mp3, an empty string or null skips every
        // lookup and returns 0 straight away. TextUtils.isEmpty also treats null as empty, so
        // contains is never called on null.
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            // Everything after the last slash is the file name. For /a/b/run1.mp3, lastIndexOf
            // returns 4, so the name starts at index 5 and is run1.mp3. A path ending in a slash
            // gives an empty name, which is no key, so the result is 0.
            int startNamePosition = path.lastIndexOf("/") + 1;
            // Directory parts are discarded entirely, so /x/run1.mp3 and /y/z/run1.mp3 resolve to
            // the same resource.
            String name = path.substring(startNamePosition);
            // The known-name check runs on the segment with any extension removed, the same name
            // that findRawResourceId looks up. That name must match a nameToId key in full.
            Integer result = findRawResourceId(context, name, isKnownName(name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name));
            // findRawResourceId returns null both for an unknown name and for a known name with no
            // matching raw resource. In either case this method falls through to 0.
            if (result != null) {
                return result;
            }
        }
        // One failure value covers a missing slash, an unknown name and a missing resource, so
        // callers cannot tell these cases apart from the result alone.
        return 0;
    }

    /**
     * Looks up a raw resource by file name, dropping any extension; only known names are resolved.
     * @param context
     * @param name
     * @param isKnownName
     * @return the resource id, or null if not found
     */
    @Nullable
    private static Integer findRawResourceId(Context context, String name, boolean isKnownName) {
        // Relies on the caller's flag instead of consulting nameToId; with a false flag it returns
        // null without touching Resources. For a dotted name, everything from the last dot is
        // dropped: run1.mp3 becomes run1 and a.b.mp3 becomes a.b.
        if (isKnownName && name.contains(".")) {
            // The stripped text is a resource name, not an id, despite the variable name. It is
            // the same string the caller checked against nameToId.
            String result = name.substring(0, name.lastIndexOf("."));
            // getIdentifier looks up the name under type raw in the package of the application
            // context, and returns 0 when no resource matches.
            int rawId = context.getResources().getIdentifier(result, "raw", context.getApplicationContext().getPackageName());
            // App resource ids are positive, so any value above 0 is a real match. The 0 that
            // getIdentifier returns for no match falls through to null below.
            if (rawId > 0) {
                return rawId;
            }
        } else if (isKnownName) {
            // A name without a dot goes through unchanged. This is the usual case for getRawIdById
            // names such as run0 or empty, which carry no extension.
            int rawId = context.getResources().getIdentifier(name, "raw", context.getApplicationContext().getPackageName());
            if (rawId > 0) {
                return rawId;
            }
        }
        // Reached for an unknown name or when getIdentifier found nothing. The @Nullable result
        // lets each public caller turn it into its own 0.
        return null;
    }

    /**
     * Returns the raw resource id for a numeric sound id, or 0 if none is found.
     * @param context
     * @param id
     * @return
     */
    public static int getRawIdById(Context context, int id) {
        // The int argument is boxed to Integer for the map lookup. Ids that are not in the static
        // table, such as 251 or 10015, give null.
        String name = getNameById(id);
        // TextUtils.isEmpty treats the null from an unknown id as empty, so the resource lookup
        // below runs only for listed ids.
        if (!TextUtils.isEmpty(name)) {
            // Passes true because a name read from idToName counts as known here even when
            // nameToId lacks it, as with gift_get at 10013.
            Integer result = findRawResourceId(context,name,true);
            if (result != null) {
                return result;
            }
        }
        // Returned for an unlisted id, or for a listed name with no raw resource. For example,
        // getRawIdById(context, 0) looks up run0 and still returns 0 if no raw resource has that
        // name.
        return 0;
    }

}
