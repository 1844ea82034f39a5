package game.resource;

/**
 * 角色信息
 */
public final class Role {

    public String name;

    public int hp; // 生命上限
    public int mov_speed; // 移动速度
    public int atk_speed; // 攻击速度

}
